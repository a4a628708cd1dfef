package com.elberex.learn.screens.interaction.popup_on_question_start;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.screens.VideoPopupScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

/**
 * The pause before a question of the video: names the question, then opens it. An empty mark
 * brings the question back to the video when it ends.
 */
public class TrainingVideoThinkPopupPresenter extends Presenter<LearnAndroidRouter, TrainingVideoThinkPopupAndroidView, TrainingVideoThinkPopupInteractor, VideoPopupScreenArguments> {
    private Interaction interaction;

    @Inject
    public TrainingVideoThinkPopupPresenter() {
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        interaction = getInteractor().getInteraction(getArguments().getInteractionId());
        getView().showTitles(getArguments().getMaterialTitle(), interaction.getName());
    }

    public void onStartClick() {
        if ("drag&drop".equals(interaction.getType())) {
            getRouter().startTestDndScreen(interaction.getId(), getArguments().getMaterialId(), "");
        } else {
            getRouter().startTestMcqScreen(interaction.getId(), getArguments().getMaterialId(), "");
        }
    }
}
