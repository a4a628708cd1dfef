/*
 * Serves the final-test screens on top of CommonTestInteractor. It reads tests, trainings and
 * statistics from the providers, and records session start times. When a session ends it saves
 * results into FinalTestStatistic and TrainingStatistic, marks both changed and starts a sync. It
 * also turns the stored results into answer lists for the review screens. startSession sets the
 * start time that endSession later uses for the test time, and endSessionOnce lets only the first
 * end request through.
 */
package com.elberex.learn.screens.final_test;

import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Answer;
import com.elberex.certification.data.answers.ImageAnswer;
import com.elberex.certification.data.answers.ImagePreview;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.certification.data.answers.Result;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.finaltest.TestStrictMode;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.OptionImpl;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.finaltest.data.common.UserAnswers;
import com.elberex.finaltest.data.common.UserResults;
import com.elberex.finaltest.screens.common_test.CommonTestInteractor;
import com.elberex.finaltest.screens.common_test.OnEndSessionListener;
import com.elberex.learn.data.FinalTestSettingsProvider;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.services.LearnContextInteractorService;
import com.elberex.learn.services.sync.LearnSynchronizationService;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FinalTestCommonInteractor extends CommonTestInteractor {

    private final FinalTestStatisticProvider finalTestStatisticProvider;
    private final FinalTestSettingsProvider finalTestSettingsProvider;
    private final TrainingProvider trainingProvider;
    private final TrainingStatisticProvider trainingStatisticProvider;
    private final FinalTestProvider finalTestProvider;
    private final LearnSynchronizationService synchronizationService;
    private final LearnContextInteractorService contextService;
    private final NetworkStateProvider networkStateProvider;
    private final TimeHandler timeHandler;
    private final UserStorage userStorage;
    private final ConfigurationManager configurationManager;
    /**
     * Injected under the TestStrictMode qualifier; when true, incrementTurnsCount saves the turn
     * as soon as it is taken.
     */
    private boolean strictMode;

    /**
     * Set by startSession and subtracted in endSession, so startSession must run first for the
     * recorded test time to mean anything.
     */
    private long startTime;
    /**
     * Volatile and never reset here, so each instance ends at most one session.
     */
    private volatile boolean endedSession;

    @Inject
    public FinalTestCommonInteractor(FinalTestStatisticProvider finalTestStatisticProvider,
                                     FinalTestSettingsProvider finalTestSettingsProvider,
                                     TrainingProvider trainingProvider,
                                     TrainingStatisticProvider trainingStatisticProvider,
                                     FinalTestProvider finalTestProvider,
                                     LearnSynchronizationService synchronizationService,
                                     LearnContextInteractorService contextService,
                                     NetworkStateProvider networkStateProvider, TimeHandler timeHandler,
                                     UserStorage userStorage, ConfigurationManager configurationManager,
                                     @TestStrictMode boolean strictMode) {
        this.finalTestStatisticProvider = finalTestStatisticProvider;
        this.finalTestSettingsProvider = finalTestSettingsProvider;
        this.trainingProvider = trainingProvider;
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.finalTestProvider = finalTestProvider;
        this.synchronizationService = synchronizationService;
        this.contextService = contextService;
        this.networkStateProvider = networkStateProvider;
        this.timeHandler = timeHandler;
        this.userStorage = userStorage;
        this.configurationManager = configurationManager;
        this.strictMode = strictMode;
    }

    @Override
    public FinalTest getTest(int testId) {
        return finalTestProvider.getObject(testId);
    }

    /**
     * Returns the next turn number. In strict mode the turn is stored, marked completed and
     * changed at once, so it counts, on the server too, even if endSession never runs; a first
     * attempt gets its date.
     */
    @Override
    public int incrementTurnsCount(int testId) {
        FinalTestStatistic finalTestStatistic = getFinalTestStatistic(testId);
        // Derived from the stored turn. Outside strict mode nothing is saved, so repeated calls
        // with currentTurn 2 each return 3.
        int turn = finalTestStatistic.currentTurn + 1;

        if (strictMode) {
            finalTestStatistic.setCurrentTurn(turn);
            finalTestStatistic.setCompleted(1);
            finalTestStatistic.setChanged(true);
            // A zero date means no completion was ever recorded, so later attempts keep the first
            // date.
            if (finalTestStatistic.getCompleteDate() == 0) {
                finalTestStatistic.setCompleteDate(timeHandler.getTime());
            }
            finalTestStatisticProvider.addObject(finalTestStatistic);
        }

        return turn;
    }

    @Override
    public void startSession(int testId) {
        startTime = timeHandler.getTime();
        TrainingStatistic trainingStatistic = trainingStatisticProvider.getObject(testId);
        // The training start time is written only once; 0 marks a training not yet started. A
        // missing statistic is skipped.
        if (trainingStatistic != null && trainingStatistic.startTime == 0) {
            trainingStatistic.setStartTime(startTime);
            trainingStatisticProvider.addObject(trainingStatistic);
        }
    }

    /**
     * Synchronized together with the flag, so a second call from any thread does nothing. The
     * listener is told on the first call even when the session was not successful, but results are
     * saved only on success.
     */
    @Override
    public synchronized void endSessionOnce(boolean successfully, TestCommon finalTest, Map<Integer, List<McqOptionItem>> testResults, int turn, OnEndSessionListener listener) {
        if (!endedSession) {
            endedSession = true;
            if (successfully)
                endSession(finalTest, testResults, turn);
            if (listener != null)
                listener.onEndSession();
        }
    }

    @Override
    public void endSession(TestCommon finalTest, Map<Integer, List<McqOptionItem>> testResults, int turn) {
        // Read once so that the complete date and the test time share the same instant.
        long currentTime = timeHandler.getTime();
        FinalTestStatistic finalTestStatistic = finalTestStatisticProvider.getOrCreate(finalTest.getId());
        finalTestStatistic.addLastUserResults(finalTest.getQuestions(), testResults);
        // The completion score is multiplied by the test's score value; for example, a completion
        // score of 1 with getScores of 10 gives 10.
        int testScore = finalTestStatistic.getLastFinalTestCompletionScore(finalTest) * finalTest.getScores();
        finalTestStatistic.lastUserScores = testScore;
        // Compared against the stored best with >=, so an equal score also replaces the best
        // results and the complete date.
        if (testScore >= finalTestStatisticProvider.getObject(finalTest.getId()).userScores) {
            finalTestStatistic.userResults = finalTestStatistic.lastUserResults;
            finalTestStatistic.userScores = testScore;
            finalTestStatistic.setCompleteDate(currentTime);
            // A test time is kept only for timed tests, and only when this attempt became the
            // best.
            if (finalTest.getTimeLimit() > 0) {
                finalTestStatistic.setTestTime(currentTime - startTime);
            }
        }
        // The turn only moves forward. In strict mode incrementTurnsCount has already saved it, so
        // this branch is skipped.
        if (finalTestStatistic.getCurrentTurn() < turn) {
            finalTestStatistic.setCurrentTurn(turn);
            finalTestStatistic.setCompleted(1);
        }
        // The changed flag on both statistics tells the sync, started below with a listener that
        // ignores updates, what to upload.
        finalTestStatistic.setChanged(true);
        finalTestStatisticProvider.addObject(finalTestStatistic);
        // The training statistic is looked up with the final test's id, the same id that
        // startSession uses.
        TrainingStatistic statistic = trainingStatisticProvider.getOrCreate(finalTest.getId());
        statistic.setChanged(true);
        trainingStatisticProvider.addObject(statistic);
        synchronizationService.sync(new EmptyUpdateListener());
    }

    public int getUserId() {
        return userStorage.getUser().getId();
    }

    public FinalTestStatistic getFinalTestStatistic(int testId) {
        return finalTestStatisticProvider.getOrCreate(testId);
    }

    public Training getTraining(int trainingId) {
        return trainingProvider.getObject(trainingId);
    }

    /**
     * Questions come back in the order of userResults, and questions without a result are left
     * out. Each question's options are replaced in place on the test's own objects by the options
     * that user answers reference, in the order of those answers.
     */
    public LinkedList<QuestionCommon> getFinalTestQuestionOrdered(TestCommon finalTest,
                                                                  LinkedList<UserResults> userResults) {
        LinkedList<QuestionCommon> questions = new LinkedList<>();
        for (UserResults userResult : userResults) {
            for (QuestionCommon question : finalTest.getQuestions()) {
                if (userResult.getId() == question.getId()) {
                    LinkedList<Option> correctOptions = new LinkedList<>();
                    for (UserAnswers userAnswer : userResult.getUserAnswers()) {
                        for (Option option : question.getOptions()) {
                            if (userAnswer.getId() == option.getId()) {
                                correctOptions.add(option);
                            }
                        }
                    }
                    question.setOptions(correctOptions);
                    questions.add(question);
                }
            }
        }
        return questions;
    }

    public List<Answer> getResults(TestCommon finalTest, FinalTestStatistic ft, boolean isLast) {
        // isLast true reads the stored best results, and false reads the latest attempt's results.
        LinkedList<UserResults> userResults = isLast ? ft.getUserResults() : ft.getLastUserResults();
        TestSettings settings = getMergedTestSettings(finalTest.getTestSettings());
        List<Answer> answers = new LinkedList<>();
        for (UserResults userResult : userResults) {
            Answer answer;
            // With correct answers hidden, each entry only says whether the question was answered.
            // Otherwise a question score of exactly 1 is CORRECT and any other score is WRONG.
            // There is one entry per user result, in the same order.
            if (!settings.showCorrectAnswers) {
                if (userResult.isQuestionAnswered()) {
                    answer = new Result(Result.Status.ANSWERED);
                } else {
                    answer = new Result(Result.Status.NOT_ANSWERED);
                }
            } else {
                if (userResult.isQuestionAnswered()) {
                    int score;
                    score = userResult.getQuestionCompletionScore(finalTest.getQuestion(userResult.getId()));
                    if (score == 1) {
                        answer = new Result(Result.Status.CORRECT);
                    } else {
                        answer = new Result(Result.Status.WRONG);
                    }
                } else {
                    answer = new Result(Result.Status.NOT_ANSWERED);
                }
            }
            answers.add(answer);
        }
        return answers;
    }

    public boolean isOfflineAndFTHasNotDownloadedContent(int testId) {
        // Online, this returns false without looking at the test. Offline, it returns true at the
        // first question image whose status is not DOWNLOADED.
        if (!networkStateProvider.isConnected()) {
            FinalTest finalTest = finalTestProvider.getObject(testId);
            for (QuestionCommon question : finalTest.getQuestions()) {
                if (question.getImage() != null && question.getImage().hasImage()) {
                    Image image = question.getImage();
                    DownloadStatus status = contextService.getDownloadStatus(image);
                    if (!status.equals(DownloadStatus.DOWNLOADED)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String getTrainingName(int trainingId) {
        return trainingProvider.getTrainingName(trainingId);
    }

    public List<Question> getMcqAnswers(FinalTest finalTest, FinalTestStatistic ft, boolean isLast) {
        List<Question> answers = new LinkedList<>();
        // Chooses between best and latest results exactly as getResults does.
        LinkedList<UserResults> userResults = isLast ? ft.userResults : ft.lastUserResults;
        for (UserResults userResult : userResults) {
            for (QuestionCommon question : finalTest.getQuestions()) {
                if (userResult.getId() == question.getId()) {
                    List<Item> options = new LinkedList<>();
                    // When the question has an image, its preview is the first item, ahead of the
                    // answer items.
                    if (question.getImage().hasImage()) {
                        options.add(new ImagePreview(question.getImage()));
                    }
                    for (UserAnswers userAnswer : userResult.getUserAnswers()) {
                        for (Option option : question.getOptions()) {
                            if (userAnswer.getId() == option.getId()) {
                                // Every option must be an OptionImpl, or the cast throws
                                // ClassCastException. An option with an image becomes an
                                // ImageAnswer; any other option becomes a text McqAnswer.
                                Image image = ((OptionImpl) option).getImageAnswer();
                                if (image != null) {
                                    ImageAnswer imageAnswer = new ImageAnswer(option.getId(), image, option.isCorrect());
                                    // The selected flag comes from the user answer's isCorrect,
                                    // while the correctness passed to the constructor comes from
                                    // the option.
                                    imageAnswer.setSelected(userAnswer.isCorrect());
                                    options.add(imageAnswer);
                                } else {
                                    McqAnswer mcqAnswer = new McqAnswer(option.getId(), option.getAnswer(), option.isCorrect());
                                    mcqAnswer.setSelected(userAnswer.isCorrect());
                                    options.add(mcqAnswer);
                                }
                            }
                        }
                    }
                    answers.add(new McqQuestion(question.getId(), question.getQuestion(), options, true));
                }
            }
        }
        return answers;
    }

    public TestSettings getMergedTestSettings(TestSettings testSettings) {
        // The global final-test settings are combined with the test's own settings through merge;
        // getResults relies on the result for showCorrectAnswers.
        return finalTestSettingsProvider.getSettings().merge(testSettings);
    }

    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }
}
