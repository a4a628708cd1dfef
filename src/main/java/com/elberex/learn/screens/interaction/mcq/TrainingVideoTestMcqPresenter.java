/*
 * Drives a single test question opened from a training video or from a menu. viewCreated loads the
 * interaction, turns its text or image answers into a shuffled McqQuestion and shows the single-
 * or multi-answer hint. The view then reports selection changes through onAnswerClick and submits
 * through showAnswers. showAnswers picks the result UI from correctness, from whether a statistic
 * already existed and from whether the interaction is required, then sends an analytics event and
 * saves the statistic. The success field it sets decides the result passed on by onBackClick.
 */
package com.elberex.learn.screens.interaction.mcq;

import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.utils.StringUtils;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.final_test.Answer;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.training.ImageAnswer;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.learn.services.LearnMixPanelService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class TrainingVideoTestMcqPresenter extends CertificationPresenter<LearnAndroidRouter, TrainingVideoTestMcqAndroidView, TrainingVideoTestMcqInteractor, TestInteractionScreenArguments> {

    private Interaction interaction;
    /**
     * Last value reported by the view through onAnswerClick. It is used to restore the check
     * button after an image preview closes.
     */
    private boolean isAllAnswered;
    private final LearnMixPanelService learnMixPanelService;
    /**
     * Result passed back on exit. It stays false unless showAnswers reaches a branch that sets it.
     */
    private boolean success;

    @Inject
    public TrainingVideoTestMcqPresenter(TimeController timeController, ConfigurationManager config, StrictModeHandler strictModeHandler, LearnMixPanelService learnMixPanelService) {
        super(timeController, strictModeHandler, config);
        this.learnMixPanelService = learnMixPanelService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        interaction = getInteractor().getInteraction(getArguments().getInteractionId());

        // Sums the stored correct values. With three answers flagged 1, 0 and 1 it reaches 2,
        // which makes multiAnswer true below.
        int correctAnswers = 0;
        List<Item> answers = new ArrayList<>();

        // Only the types mcq and select-image fill the list. Any other type leaves it empty, so
        // the question is built with no answers and gets the single-answer hint.
        switch (interaction.getType()) {
            case "mcq":
                for (Answer answer : interaction.getAnswers()) {
                    answers.add(new McqAnswer(answer.getId(), answer.getAnswer(), answer.getCorrect() == 1));
                    correctAnswers += answer.getCorrect();
                }
                break;
            case "select-image":
                for (ImageAnswer answer : interaction.getImageAnswers()) {
                    // The fully qualified name is needed because the training ImageAnswer table
                    // class is imported under the same simple name.
                    answers.add(new com.elberex.certification.data.answers.ImageAnswer(answer.getId(), answer.getAnswer(), answer.getCorrect() == 1));
                    correctAnswers += answer.getCorrect();
                }
                break;
        }

        // The shuffle runs on every creation of the view, so answer order changes between visits.
        Collections.shuffle(answers);

        final boolean multiAnswer = correctAnswers > 1;
        if (multiAnswer) {
            getView().showMultiAnswersHint();
        } else {
            getView().showOneAnswerHint();
        }

        McqQuestion mcqQuestion = new McqQuestion(interaction.getId(), interaction.getTitle(), answers, multiAnswer);

        getView().setData(Collections.singletonList(mcqQuestion));

        // The exit button appears only on a repeat visit, when a statistic already exists, and
        // only for interactions that are not required.
        if (isInteractionStatisticExists() && !interaction.required) {
            getView().showExitButton();
        }
    }

    @Override
    public void onImageClick(Image image, boolean open) {
        super.onImageClick(image, open);
        // While an image is open the check button is hidden; onImageCloseClick brings it back only
        // if all answers were chosen.
        if (isAllAnswered) {
            getView().hideCheckButton();
        }
    }

    @Override
    public void onImageCloseClick() {
        super.onImageCloseClick();
        if (isAllAnswered) {
            getView().showCheckButton();
        }
    }

    public void onEndTestPopupClick(boolean success) {
        // An empty fromScreen means the test came from the video, so control returns there with
        // the interaction id and the result. Otherwise it goes back to the named screen.
        if (StringUtils.isEmpty(getArguments().getFromScreen()))
            getRouter().goBackToTrainingVideo(getArguments().getInteractionId(), success);
        else {
            getRouter().backTo(getArguments().getFromScreen());
        }
    }

    public void onAnswerClick(boolean isAllAnswered) {
        if (isAllAnswered) {
            getView().showCheckButton();
        } else {
            getView().hideCheckButton();
        }
        this.isAllAnswered = isAllAnswered;
    }

    public void showAnswers(Question question) {
        boolean success = question.isCorrect();
        getView().showAnswers(success);

        // This is read before saveStatistic runs at the end, so null means this is the first
        // submission and the points dialog is shown.
        InteractionStatistic interactionStatistic = getInteractor().getInteractionStatistic(getArguments().getInteractionId());

        if (success) {
            getView().showAnsweredStatus(true);
            if (interactionStatistic == null) {
                getView().hideCheckButton();
                getView().showPointsDialog(interaction.getScores());
            } else {
                this.success = true;
                getView().showEndButton(true);
            }
        } else {
            getView().showAnsweredStatus(false);
            // A wrong answer on a required interaction disables the answers and shows a popup
            // chosen by where the test was opened from, instead of offering the end button.
            if (interaction.isRequired()) {
                getView().hideCheckButton();

                if (StringUtils.isEmpty(getArguments().getFromScreen()))
                    getView().showFromVideoIncorrectPopup();
                else {
                    getView().showFromMenuIncorrectPopup();
                }

                getView().setAnswersEnabled(false);
            } else {
                this.success = false;
                getView().showEndButton(false);
                // A second showAnswers call, this time with true, follows the showAnswers(false)
                // made at the start.
                getView().showAnswers(true);
            }
        }

        learnMixPanelService.sendCompleteInteractions("MCQ", interaction.getTitle(), success, success);

        // This runs on every submission. The interactor ignores it once the statistic is
        // completed, so retries never add points twice.
        getInteractor().saveStatistic(question.getId(), getArguments().getMaterialId(), success);
    }

    private boolean isInteractionStatisticExists() {
        return getInteractor().isInteractionStatisticExists(getArguments().getInteractionId());
    }

    @Override
    public void onBackClick() {
        // Back uses the stored result, which is false unless showAnswers set it to true.
        onEndTestPopupClick(success);
    }
}
