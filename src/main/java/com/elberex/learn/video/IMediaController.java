/*
 * Media-controller contract with the method shapes of android.widget.MediaController: attach a
 * view and a player, show, hide, query visibility, enable.
 */
package com.elberex.learn.video;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void setAnchorView(View v);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);
}
