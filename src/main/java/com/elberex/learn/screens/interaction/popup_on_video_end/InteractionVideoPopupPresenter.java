/*
 * Drives the popup after a video interaction: viewCreated titles it with the interaction's name
 * and, for a menu origin, switches the button text; onContinueClick routes by the same origin
 * test.
 */
package com.elberex.learn.screens.interaction.popup_on_video_end;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.interaction.video.InteractionVideoScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

/**
 * After a video interaction: back to the materials menu it was opened from, or to the training
 * video, which goes on past the interaction.
 */
public class InteractionVideoPopupPresenter extends Presenter<LearnAndroidRouter, InteractionVideoPopupAndroidView, InteractionVideoPopupInteractor, InteractionVideoScreenArguments> {

    @Inject
    public InteractionVideoPopupPresenter() {
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        getView().showTitle(getInteractor().getInteraction(getArguments().getInteractionId()).getName());
        if (isFromMenu()) {
            getView().setGoToMenuText();
        }
    }

    /**
     * A menu origin is MATERIALS or TRAINING_MENU; the constant is compared first, so a null
     * fromScreen counts as the video.
     */
    private boolean isFromMenu() {
        return LearnAndroidRouter.MATERIALS.equals(getArguments().getFromScreen())
                || LearnAndroidRouter.TRAINING_MENU.equals(getArguments().getFromScreen());
    }

    public void onContinueClick() {
        if (isFromMenu()) {
            getRouter().backTo(getArguments().getFromScreen());
        } else {
            // The video is always told the interaction succeeded.
            getRouter().goBackToTrainingVideo(getArguments().getInteractionId(), true);
        }
    }
}
