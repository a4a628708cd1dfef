/*
 * Binds the end-of-video popup layout and forwards its single button to the presenter. The
 * presenter fills in the title and can relabel the button.
 */
package com.elberex.learn.screens.interaction.popup_on_video_end;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.ElberexButton;
import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;

public class InteractionVideoPopupAndroidView extends AndroidView<InteractionVideoPopupPresenter> {

    private TextView title;
    private ElberexButton continueTraining;

    @Override
    protected void bindView(View v) {
        title = v.findViewById(R.id.title);
        continueTraining = v.findViewById(R.id.continue_training);

        // The click always goes to onContinueClick, whatever the label, even after setGoToMenuText
        // has changed it.
        continueTraining.setOnClickListener(view -> getPresenter().onContinueClick());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_interaction_video_popup_end;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    public void showTitle(String title) {
        // The given title is inserted into a formatted string resource rather than shown as it is.
        this.title.setText(getContext().getString(R.string.learn_interaction_video_popup_title, title));
    }

    public void setGoToMenuText() {
        continueTraining.setText(R.string.learn_after_inter_go_back_menu_button);
    }

}
