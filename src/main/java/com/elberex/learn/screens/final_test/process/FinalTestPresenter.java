/*
 * Runs one attempt at a training's final test. viewCreated loads the test, raises and keeps the
 * attempt count, opens a session, and turns each stored question into an McqQuestion; a positive
 * time limit starts the countdown. Answering and paging switch the next and finish buttons, and
 * each timer tick is shown in the title. On finish or on interruption the options are gathered by
 * question id and given to endSessionOnce with the kept turn, and its callback then opens the
 * result screen or goes back to the sections.
 */
package com.elberex.learn.screens.final_test.process;

import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.ImageAnswer;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.finaltest.TestStrictMode;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.screens.common_test.TestArguments;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The final test of a course: its questions with shuffled answers, the timer, then the saved
 * result and the result popup.
 */
public class FinalTestPresenter extends CertificationPresenter<LearnAndroidRouter, FinalTestAndroidView, FinalTestCommonInteractor, TestArguments> {
    /**
     * Kept here as well as in the base class so that viewCreated can switch it on to match
     * isStrictMode.
     */
    private final StrictModeHandler strictModeHandler;
    private final TimeFormatter timeFormatter;
    /**
     * Comes from the TestStrictMode qualifier and is what isStrictMode returns.
     */
    private final boolean strictMode;
    /**
     * Set in viewCreated, then read by onFinish and onInterrupt, so those must not run before the
     * view is created.
     */
    private FinalTest test;
    /**
     * Attempt number from incrementTurnsCount, passed unchanged to endSessionOnce.
     */
    private int turn;

    @Inject
    public FinalTestPresenter(TimeController timeController, StrictModeHandler strictModeHandler, ConfigurationManager configurationManager,
                              TimeFormatter timeFormatter, @TestStrictMode boolean strictMode) {
        super(timeController, strictModeHandler, configurationManager);
        this.strictModeHandler = strictModeHandler;
        this.timeFormatter = timeFormatter;
        this.strictMode = strictMode;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        int id = getArguments().getId();
        test = getInteractor().getTest(id);
        // The count is raised when the screen is built, before any answer is given.
        turn = getInteractor().incrementTurnsCount(id);
        getInteractor().startSession(id);
        strictModeHandler.setActivated(isStrictMode());

        List<Question<?>> questions = new ArrayList<>();
        for (QuestionCommon question : test.getQuestions()) {
            List<Item> items = new ArrayList<>();
            for (Option option : question.getOptions()) {
                // An option with an image becomes an ImageAnswer, any other a text McqAnswer; both
                // keep the option id and its correctness for toResults.
                items.add(option.getImageAnswer() != null
                        ? new ImageAnswer(option.getId(), option.getImageAnswer(), option.isCorrect())
                        : new McqAnswer(option.getId(), option.getAnswer(), option.isCorrect()));
            }
            // Option order changes every time the view is created, and results are keyed by option
            // id rather than by position.
            Collections.shuffle(items);
            // The last argument is true only when countAnswers is above one: 2 gives true, 1 gives
            // false.
            McqQuestion mcqQuestion = new McqQuestion(question.getId(), question.getQuestion(), items, question.countAnswers() > 1);
            mcqQuestion.setImage(question.getImage());
            questions.add(mcqQuestion);
        }
        // The training name is the title until the first timer tick replaces it.
        getView().setTitle(getInteractor().getTrainingName(id));
        getView().setData(questions);
        // A limit of zero or less starts no timer, so the title stays the training name.
        if (test.getTimeLimit() > 0) {
            startTimer(test.getTimeLimit());
            timeController.resume();
        }
    }

    @Override
    public boolean isStrictMode() {
        return strictMode;
    }

    @Override
    public int getStatusForItemOnPosition(int position) {
        // Reads the adapter's current items, so the code follows live answers: -4 for an answered
        // question, 0 otherwise.
        return getView().getAdapter().getItems().get(position).isAnswered() ? -4 : 0;
    }

    @Override
    public void onPageChanged(Question<?> question, int position) {
        super.onPageChanged(question, position);
        // Next shows only on an answered page while some questions are still open; finish shows
        // only once all are answered.
        getView().showButtons(question.isAnswered(), isAllAnswered());
    }

    @Override
    public void onQuestionAnswered(Question<?> question, int position, boolean selection, boolean allAnswered) {
        super.onQuestionAnswered(question, position, selection, allAnswered);
        // selection stands in for answered, so clearing the last choice on a page hides next
        // again.
        getView().showButtons(selection, allAnswered);
    }

    @Override
    public void onBackClick() {
        // The dialog appears only when canGoBack allows it; otherwise back does nothing.
        if (canGoBack()) {
            getView().showExitDialog();
        }
    }

    @Override
    public void onTime(long seconds) {
        // Each tick puts the formatted seconds in the title before the base class handles the
        // tick.
        getView().setTitle(timeFormatter.formatTimerTest(seconds));
        super.onTime(seconds);
    }

    @Override
    public void onFinish(List<Question<?>> items) {
        super.onFinish(items);
        // true marks a finished attempt, and the callback opens the result screen for this test's
        // id.
        getInteractor().endSessionOnce(true, test, toResults(items), turn, () -> getRouter().startTestResultScreen(test.getId()));
    }

    @Override
    public void onInterrupt(List<Question<?>> items) {
        super.onInterrupt(items);
        // false marks an interrupted attempt; the answers so far are still passed on before the
        // router goes back to the sections.
        getInteractor().endSessionOnce(false, test, toResults(items), turn, () -> getRouter().goBackToSections());
    }

    /**
     * Maps each question id to its options, with text or image set and the other null, and keeps
     * each option's id, correctness and selection. Items of other types are skipped, and a
     * question without any still gets an empty list.
     */
    private Map<Integer, List<McqOptionItem>> toResults(List<Question<?>> items) {
        Map<Integer, List<McqOptionItem>> results = new HashMap<>();
        for (Question<?> question : items) {
            List<McqOptionItem> options = new ArrayList<>();
            for (Item item : question.getItems()) {
                if (item instanceof McqAnswer) {
                    McqAnswer answer = (McqAnswer) item;
                    options.add(new McqOptionItem(null, answer.getAnswer(), answer.isCorrectAnswer(), answer.getId(), answer.isSelected()));
                } else if (item instanceof ImageAnswer) {
                    ImageAnswer answer = (ImageAnswer) item;
                    options.add(new McqOptionItem(answer.getImagePreview().getImage(), null, answer.isCorrectAnswer(), answer.getId(), answer.isSelected()));
                }
            }
            // A repeated question id replaces the earlier entry.
            results.put(question.getId(), options);
        }
        return results;
    }
}
