/*
 * Runs one attempt at an attestation test. viewCreated loads the test by the argument id, counts a
 * new turn and opens a session. It then turns each stored question into a question whose options
 * are shuffled, and starts the countdown when the test has a time limit. Page, selection and
 * typing events keep the hint, the progress marks and the buttons in step. Typed answers of open
 * questions are held in a map keyed by question id. On finish or interrupt, the selections and
 * typed texts are gathered into one result list per question id and handed to the interactor,
 * whose callback moves to the next screen.
 */
package com.elberex.attestation.screens.tests.process;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.data.beans.FullTest;
import com.elberex.attestation.data.dto.tests.QuestionDTO;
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
import com.elberex.core.utils.StringUtils;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.screens.common_test.TestArguments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Taking an attestation test: its questions in order with shuffled answers (an open question takes
 * a typed answer), the timer, then the result.
 */
public class AttestationProcessPresenter extends CertificationPresenter<AttestationAndroidRouter, AttestationProcessView, AttestationProcessInteractor, TestArguments> {
    /**
     * Seconds left below which the timer title turns red: at 29 it is red, at 30 it is not.
     */
    private static final long TIME_THRESHOLD = 30;
    private final StrictModeHandler strictModeHandler;
    private final TimeFormatter timeFormatter;
    /**
     * Typed answers keyed by question id. An entry stays after its text is cleared to empty, and
     * an empty text counts as unanswered.
     */
    private final Map<Integer, String> comments = new HashMap<>();
    private FullTest test;
    /**
     * Turn number returned when the view is created, so the count grows when the test opens,
     * before any answer is given. It is passed with the results at both finish and interrupt.
     */
    private int turn;
    /**
     * Set once the countdown runs out, then passed to the result screen by onFinish.
     */
    private boolean timeOver;

    @Inject
    public AttestationProcessPresenter(TimeController timeController, StrictModeHandler strictModeHandler,
                                       ConfigurationManager configurationManager, TimeFormatter timeFormatter) {
        super(timeController, strictModeHandler, configurationManager);
        this.strictModeHandler = strictModeHandler;
        this.timeFormatter = timeFormatter;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        int id = getArguments().getId();
        // The test is read before the turn count and the session are touched, and every later
        // position lookup goes through this object.
        test = getInteractor().getTest(id);
        turn = getInteractor().incrementTurnsCount(id);
        getInteractor().startSession(id);
        strictModeHandler.setActivated(isStrictMode());

        List<Question<?>> questions = new ArrayList<>();
        for (QuestionCommon question : test.getQuestions()) {
            List<Item> items = new ArrayList<>();
            for (Option option : question.getOptions()) {
                // An option that carries an image becomes an image answer and any other becomes a
                // text answer. Both keep the option id and its correctness, which toResults reads
                // back.
                items.add(option.getImageAnswer() != null
                        ? new ImageAnswer(option.getId(), option.getImageAnswer(), option.isCorrect())
                        : new McqAnswer(option.getId(), option.getAnswer(), option.isCorrect()));
            }
            // Only the answers inside a question are shuffled; the questions keep the test's
            // order. That order lets onPageChanged and onCommentChanged index test.getQuestions()
            // by pager position.
            Collections.shuffle(items);
            // A countAnswers() above 1 marks the question as multiple-answer, which onPageChanged
            // turns into the multiple-answer hint. A count of 1 or 0 gives the single-answer hint
            // unless the question is open.
            McqQuestion mcqQuestion = new McqQuestion(question.getId(), question.getQuestion(), items, question.countAnswers() > 1);
            mcqQuestion.setImage(question.getImage());
            questions.add(mcqQuestion);
        }
        // With a positive limit, the title shows the countdown written by onTime in place of the
        // logo. A limit of 0 or less starts no timer and shows the test name with the logo.
        if (test.getTimeLimit() > 0) {
            startTimer(test.getTimeLimit());
            getView().hideLogo();
            timeController.resume();
        } else {
            getView().setTitle(test.getName());
            getView().showLogo();
        }
        getView().setData(questions);
    }

    @Override
    public int getStatusForItemOnPosition(int position) {
        Question<?> question = getView().getAdapter().getItems().get(position);
        // A question counts as done when an option is selected or its typed text is non-empty.
        // Done gives -4 and otherwise 0; callers here treat any nonzero value as answered.
        return question.isAnswered() || !StringUtils.isEmpty(comments.get(question.getId())) ? -4 : 0;
    }

    @Override
    public void onPageChanged(Question<?> question, int position) {
        super.onPageChanged(question, position);
        // The type is read from the stored question at the same position, which relies on the
        // question order that viewCreated keeps.
        boolean open = QuestionDTO.TYPE_OPEN_QUESTION.equals(test.getQuestions().get(position).getType());
        getView().showComment(open, comments.get(question.getId()));
        getView().showButtons(getStatusForItemOnPosition(position) != 0, isAllAnswered());
        if (open) {
            getView().setHintOpenQuestion();
        } else if (question instanceof McqQuestion && ((McqQuestion) question).isMultipleAnswers()) {
            getView().setHintMultipleAnswer();
        } else {
            getView().setHintOneAnswer();
        }
    }

    @Override
    public void onQuestionAnswered(Question<?> question, int position, boolean selection, boolean allAnswered) {
        super.onQuestionAnswered(question, position, selection, allAnswered);
        // The buttons follow the selection flag of this event, not the status stored in the
        // adapter.
        getView().showButtons(selection, isAllAnswered());
    }

    /**
     * The typed answer of the open question on the current page.
     */
    public void onCommentChanged(String comment) {
        // The text is filed under whichever page is shown when it changes. The view suppresses
        // this call while it fills the field itself, so a page switch does not write one
        // question's text under another.
        int position = getView().getCurrentPosition();
        comments.put(test.getQuestions().get(position).getId(), comment);
        // Clearing the text drops the mark back to 0, because the status treats an empty string as
        // unanswered.
        getView().updateProgressStatus(position, getStatusForItemOnPosition(position));
        getView().showButtons(!comment.isEmpty(), isAllAnswered());
    }

    @Override
    public void onBackClick() {
        // When canGoBack is false, no dialog appears and the press does nothing here.
        if (canGoBack()) {
            getView().showExitDialog();
        }
    }

    @Override
    public void onTime(long seconds) {
        getView().setTitle(timeFormatter.formatTimerTest(seconds));
        getView().setTitleRed(seconds < TIME_THRESHOLD);
        super.onTime(seconds);
    }

    @Override
    protected void onTimeOver() {
        timeOver = true;
        super.onTimeOver();
    }

    @Override
    public void onFinish(List<Question<?>> items) {
        super.onFinish(items);
        // true marks a finished attempt, as against false from onInterrupt. The callback steps
        // back from this screen before it opens the result screen with the time-over flag.
        getInteractor().endSessionOnce(true, test, toResults(items), turn, () -> {
            getRouter().back();
            getRouter().startTestResultScreen(test.getId(), timeOver);
        });
    }

    /**
     * A left attempt is not scored; in strict mode its turn is already counted.
     */
    @Override
    public void onInterrupt(List<Question<?>> items) {
        super.onInterrupt(items);
        // The results are gathered the same way as at finish, but they are marked false and the
        // user returns to the test details.
        getInteractor().endSessionOnce(false, test, toResults(items), turn, () -> getRouter().goBackToTestDetails());
    }

    /**
     * Builds one entry per question id from the items in their shuffled order. Text answers carry
     * their text and image answers their image, each with its id, correctness and selection. A
     * non-empty typed text adds one more item built from the question id and that text. For
     * example, an open question with the typed text abc and no options maps to a one-item list,
     * while one left empty maps to an empty list.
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
            if (!StringUtils.isEmpty(comments.get(question.getId()))) {
                options.add(new McqOptionItem(question.getId(), comments.get(question.getId())));
            }
            results.put(question.getId(), options);
        }
        return results;
    }
}
