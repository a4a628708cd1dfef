/*
 * Decides the content of the final test popup from the stored test, the user's attempt statistic
 * and the merged test settings, and handles the actions the view reports. On viewCreated it loads
 * the test and statistic for the training id in the arguments and computes the attempt's
 * percentage. It then picks one of three layouts by currentTurn. finalTestStatistic and
 * testSettings are filled during that setup and read later by the click handlers, so those
 * handlers expect viewCreated to have run first. Navigation goes through the router, and clicks
 * are reported to the analytics services.
 */
package com.elberex.learn.screens.final_test.start_popup;

import com.elberex.core.data.common.TestSettings;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.services.FullSyncService;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.finaltest.TestStrictMode;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.learn.services.LearnMixPanelService;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class FinalTestPopupPresenter extends Presenter<LearnAndroidRouter, FinalTestPopupAndroidView,
                                                    FinalTestCommonInteractor, FinalTestPopupArguments> {

    /**
     * Filled in setUpFinalTestPopup; a currentTurn of 0 is treated as no attempt yet, and
     * userScores is divided by the maximum score to get the percentage.
     */
    private FinalTestStatistic finalTestStatistic;

    private TestSettings testSettings;
    private boolean strictMode;
    private final TimeHandler timeHandler;


    private AnalyticTracker tracker;
    private final LearnMixPanelService learnMixPanelService;
    private final FullSyncService fullSyncService;

    @Inject
    public FinalTestPopupPresenter (@TestStrictMode boolean strictMode, AnalyticTracker tracker, TimeHandler timeHandler,
                                    LearnMixPanelService learnMixPanelService, FullSyncService fullSyncService) {
        this.strictMode = strictMode;
        this.tracker = tracker;
        this.timeHandler = timeHandler;
        this.learnMixPanelService = learnMixPanelService;
        this.fullSyncService = fullSyncService;
    }

    /**
     * Each constant maps to a string resource in the view; this presenter itself only passes
     * CHECK_YOUR_KNOWLEDGE.
     */
    public enum DESCRIPTION_TEXTS {
        PERFECT_RESULT,
        GOOD_RESULT,
        BAD_RESULT,
        CHECK_YOUR_KNOWLEDGE
    }

    public enum TITLE_TEXTS {
        TITLE_RESULT,
        TITLE_TEST
    }


    @Override
    public void viewCreated() {
        super.viewCreated();
        setupFinalTestPopup();
    }

    /**
     * Настройка поп-апа прохождения теста в зависимости от настроек и статуса пользователя.
     * @param test      доступ к полям теста
     * @param userId    идентификатор пользователя
     * @param userTotalResult   результат попытки прохождения теста - процент правильных ответов
     */
    private void customPopupSetup (TestCommon test, int userId, int userTotalResult) {

        // With 3 turns allowed, currentTurn 1 or 2 takes this branch and offers a retry. A
        // currentTurn of 0 takes the next branch, and 3 or more falls to the last one, which
        // removes the start buttons.
        if (finalTestStatistic.currentTurn > 0 && finalTestStatistic.currentTurn < test.getTurnsCount()) {
            getView().setStartTitleText();
            getView().showInfoUser(userId, timeHandler.getFormattedDate(finalTestStatistic.getCompleteDate()));
            setupPopupResult(userTotalResult, test);
        } else if (finalTestStatistic.currentTurn == 0) {
            getView().hideDetails();
            // Hides the user info that setUpFinalTestPopup showed earlier, since there is no
            // result yet.
            getView().hideInfoUser();
            getView().setTitleText(TITLE_TEXTS.TITLE_TEST);
            getView().setDescriptionText(DESCRIPTION_TEXTS.CHECK_YOUR_KNOWLEDGE);
        } else {
            getView().hideStart();
            getView().showInfoUser(userId, timeHandler.getFormattedDate(finalTestStatistic.getCompleteDate()));
            setupPopupResult(userTotalResult, test);
        }

        // Runs after the branches, so it overrides whatever they set for details.
        if (!testSettings.allowSeeDetails)
            getView().hideDetails();
        if (fullSyncService.getHasStatistics())
            getView().showSyncText();
    }

    /**
     * Настройка информации о прохождении теста в зависимости от результата прохождения теста.
     * Если использовать отображение баллов, то тогда в поп-апе пропадает оценка прошлой попытки прохождения теста
     * @param userTotalResult - результат попытки прохождения теста - процент правильных ответов
     * @param test  общая информация о тесте
     */
    private void setupPopupResult (int userTotalResult, TestCommon test) {

        // Case 1 formats the percentage into the title, e.g. 70. Any resultValue other than 1, 2
        // or 3 leaves the title as it was.
        switch (testSettings.resultValue) {
            case 1:
                getView().setTitleText(TITLE_TEXTS.TITLE_RESULT, userTotalResult);
                break;
            case 2:
                getView().setTitlePoints(finalTestStatistic.userScores);
                break;
            case 3:
                getView().hideTitle();
                break;
        }
        if (testSettings.showResultText) {
            // Checked in order, so 100 is tested before the pass mark. With getPercentGood() of
            // 60, a result of 70 gives testPassed and 59 gives testFailed.
            if (userTotalResult == 100)
                getView().setDescriptionText(testSettings.testPerfect);
            else if (userTotalResult >= test.getPercentGood())
                getView().setDescriptionText(testSettings.testPassed);
            else
                getView().setDescriptionText(testSettings.testFailed);
        }
    }

    private void setUpFinalTestPopup () {
        int testId = getArguments().getTrainingId();
        TestCommon test = getInteractor().getTest(testId);
        finalTestStatistic = getInteractor().getFinalTestStatistic(testId);

        int userId = getInteractor().getUserId();
        // Maximum score is questions times points per question, so 10 questions at 2 points give
        // 20.
        int potentialResult = test.getQuestions().size() * test.getScores();
        getView().showInfoUser(userId, timeHandler.getFormattedDate(finalTestStatistic.getCompleteDate()));

        int userTotalResult = 0;
        // The percentage is truncated toward zero: 13 of 20 gives 65. With 0 scores the result
        // stays 0 and no division happens.
        if (finalTestStatistic.userScores > 0)
            userTotalResult = (int)((float)finalTestStatistic.userScores / (float)potentialResult * 100);
        // In strict mode the hint is shown only while turns remain.
        if (strictMode && finalTestStatistic.currentTurn < test.getTurnsCount())
            getView().showHintNotHide();

        // Must be set before customPopupSetup, which reads allowSeeDetails, resultValue,
        // showResultText and the result texts.
        testSettings = getInteractor().getMergedTestSettings(test.getTestSettings());
        customPopupSetup(test, userId, userTotalResult);
    }

    public void finalTestDetailsClick() {
        // Closes the popup before opening the details screen.
        getRouter().removeFinalTestPopup();
        tracker.sendAction("learn_test_details_btn");
        getRouter().showFinalTestDetails(getArguments().getTrainingId(), true);
    }

    public String getTitle() {
        Training training =  getInteractor().getTraining(getArguments().getTrainingId());
        // Returns null when the interactor finds no training for the id.
        if(training != null)
            return training.getName();
        else
            return null;
    }

    public void finalTestPopupStartClick() {
        // Offline with content missing shows the alert instead of starting. Otherwise an attempt
        // after the first is reported as a retry before the test starts.
        if (getInteractor().isOfflineAndFTHasNotDownloadedContent(getArguments().getTrainingId()))
            getView().showHasContentAlert();
        else {
            if (finalTestStatistic.currentTurn > 0) {
                learnMixPanelService.sendRetriedTest();
            }
            getRouter().startFinalTest(getArguments().getTrainingId());
        }
    }

    public void screenClick() {
        getRouter().removeFinalTestPopup();
    }

    public void setupFinalTestPopup () {
        setUpFinalTestPopup();
    }

    /**
     * Called from the content alert's OK button; it records the choice and returns to the sections
     * screen instead of starting the test.
     */
    public void onOkAlertHasContentClick() {
        tracker.sendAction("learn_test_start_without_content_btn");
        getRouter().goBackToSections();
    }
}
