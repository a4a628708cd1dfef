/*
 * Supplies the interaction video view, which adds nothing of its own and hands the logo controller
 * and video cache proxy straight to the shared base video view.
 */
package com.elberex.learn.screens.interaction.video;

import com.danikula.videocache.HttpProxyCacheServer;
import com.elberex.core.view.LogoController;
import com.elberex.learn.screens.base_video.BaseVideoView;

import javax.inject.Inject;

public class InteractionVideoAndroidView extends BaseVideoView<InteractionVideoPresenter> {

    @Inject
    public InteractionVideoAndroidView(LogoController logoController,
                                       HttpProxyCacheServer proxy) {
        super(logoController, proxy);
    }
}
