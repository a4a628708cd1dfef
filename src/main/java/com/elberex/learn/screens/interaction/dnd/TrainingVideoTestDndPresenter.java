/*
 * Runs a drag-and-drop question: viewCreated loads the interaction, shuffles its items and builds
 * the place list, onPlace fills the placed array, and onCheckClick grades it, picks how the
 * question closes and saves the statistic. The items list and placed array share indexes with the
 * view's rows. The dialogs, the end and exit buttons and back all end in onEndTestPopupClick.
 */
package com.elberex.learn.screens.interaction.dnd;

import com.elberex.core.utils.StringUtils;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.beans.DndQuestionItem;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.learn.services.LearnMixPanelService;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.inject.Inject;

/**
 * Each answer is placed on one of the places; the check passes when every answer is on its own
 * place. The result goes the same way as a multiple-choice question's.
 */
public class TrainingVideoTestDndPresenter extends Presenter<LearnAndroidRouter, TrainingVideoTestDndAndroidView, TrainingVideoTestDndInteractor, TestInteractionScreenArguments> {
    private final LearnMixPanelService learnMixPanelService;
    private Interaction interaction;
    private List<DndQuestionItem> items;
    /**
     * One chosen place per item, by item index; null until that item is placed.
     */
    private String[] placed;
    /**
     * Result of the last check that ended with the end button; back reports false before then.
     */
    private boolean success;

    @Inject
    public TrainingVideoTestDndPresenter(LearnMixPanelService learnMixPanelService) {
        this.learnMixPanelService = learnMixPanelService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        interaction = getInteractor().getInteraction(getArguments().getInteractionId());
        items = interaction.formDndOptions();
        // Shuffled once, before placed and the view rows are built, so all three keep this order.
        Collections.shuffle(items);
        placed = new String[items.size()];
        // Distinct correct values in first-seen order, then sorted: items whose correct places are
        // B, A, B give places A, B.
        List<String> places = new ArrayList<>(new LinkedHashSet<String>() {{
            for (DndQuestionItem item : items) add(item.getCorrect());
        }});
        Collections.sort(places);
        getView().setData(interaction.getTitle(), items, places);
        if (getInteractor().isInteractionStatisticExists(interaction.getId()) && !interaction.isRequired()) {
            getView().showExitButton();
        }
    }

    public void onPlace(int index, String place) {
        // A later tap for the same item overwrites its earlier place.
        placed[index] = place;
        // Check shows only when no slot is null: with 3 items, placing 0 and 2 keeps it hidden
        // until 1 is placed.
        for (String p : placed) {
            if (p == null) {
                getView().hideCheckButton();
                return;
            }
        }
        getView().showCheckButton();
    }

    public void onCheckClick() {
        boolean correct = true;
        for (int i = 0; i < items.size(); i++) {
            // An item whose correct value is null fails whatever its place.
            correct &= items.get(i).getCorrect() != null && items.get(i).getCorrect().equals(placed[i]);
        }
        // Read before saveStatistic below, so it reflects only earlier attempts.
        boolean firstTime = getInteractor().getInteractionStatistic(interaction.getId()) == null;
        getView().hideCheckButton();
        getView().showAnsweredStatus(correct);
        // A first correct answer gets the points dialog, a wrong answer to a required question
        // locks the places and shows the incorrect popup, and anything else shows the end button.
        if (correct && firstTime) {
            getView().showPointsDialog(interaction.getScores());
        } else if (!correct && interaction.isRequired()) {
            getView().setAnswersEnabled(false);
            // Empty fromScreen picks the video wording, the same test onEndTestPopupClick uses for
            // routing.
            getView().showIncorrectPopup(StringUtils.isEmpty(getArguments().getFromScreen()));
        } else {
            success = correct;
            getView().showEndButton(correct);
        }
        learnMixPanelService.sendCompleteInteractions("DnD", interaction.getTitle(), correct, correct);
        getInteractor().saveStatistic(interaction.getId(), getArguments().getMaterialId(), correct);
    }

    /**
     * An empty fromScreen means the question was opened from the video, so the result goes back
     * there.
     */
    public void onEndTestPopupClick(boolean success) {
        if (StringUtils.isEmpty(getArguments().getFromScreen())) {
            getRouter().goBackToTrainingVideo(getArguments().getInteractionId(), success);
        } else {
            // The success flag is not passed on this path.
            getRouter().backTo(getArguments().getFromScreen());
        }
    }

    public void onBackClick() {
        onEndTestPopupClick(success);
    }
}
