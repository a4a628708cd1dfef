package com.elberex.finaltest.data.common;

import com.elberex.core.data.common.TestSettings;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Read-only view of a test: its pass threshold, questions, time and turn limits, and settings.
 */
public interface TestCommon {
    int getId();

    /**
     * @return percent of user right answers to get positive test result
     */
    int getPercentGood();

    /**
     * @return QuestionCommon by order index
     */
    QuestionCommon getQuestion(int index);

    /**
     * All questions of the test. getQuestion picks one of them by order index.
     */
    LinkedList<QuestionCommon> getQuestions();

    /**
     * @return expected test scores from user to get positive test result
     */
    int getScores();

    /**
     * @return TestSettings for used test passing
     */
    TestSettings getTestSettings();

    /**
     * @return Time limit for test passing
     */
    int getTimeLimit();

    /**
     * @return count of turns for passing test
     */
    int getTurnsCount();

    /**
     * @return the flag Has Images to at least one question
     */
    boolean hasImages();

    /**
     * Method for checking that all test questions answered
     *
     * @param userAnswersTable user answers for test, contains questionId and List of user mcqOption
     * @return true if all questions answered
     */
    boolean isAllTestQuestionAnswered(Map<Integer, List<McqOptionItem>> userAnswersTable);
}
