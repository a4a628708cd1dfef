/*
 * Persists one user's statistics for a test as an ORMLite row, with two per-question result lists
 * stored as serialized blobs. addLastUserResults builds lastUserResults from the questions and the
 * options picked for them, getLastFinalTestCompletionScore scores that list against the test, and
 * canImprove weighs userScores and currentTurn against the test's pass mark and turn limit.
 */
package com.elberex.finaltest.data.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@NoArgsConstructor
@RequiredArgsConstructor
@Setter
@Getter
@ToString
public class TestStatisticCommon {

    @DatabaseField(id = true)
    @NonNull public int id;
    @DatabaseField
    public int completed;
    @DatabaseField
    public int userScores;
    @DatabaseField
    public int lastUserScores;
    @DatabaseField
    public int currentTurn;

    /**
     * Shared with the annotation below so queries by this column use the same name.
     */
    public static final String CHANGED_COLUMN_NAME = "changed";

    @DatabaseField(columnName = CHANGED_COLUMN_NAME)
    public boolean changed;

    /**
     * SERIALIZABLE stores the whole list as one Java-serialized value, which is why UserResults
     * and UserAnswers implement Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public LinkedList<UserResults> userResults;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public LinkedList<UserResults> lastUserResults;


    /**
     * Keeps the order of questions, and a question with no entry in questionsOptions gets a result
     * with every option unselected. Replaces lastUserResults and leaves userResults untouched.
     */
    public void addLastUserResults(final LinkedList<QuestionCommon> questions, Map<Integer, List<McqOptionItem>> questionsOptions) {
        LinkedList<UserResults> userResults = new LinkedList<>();
        for (int i = 0; i < questions.size(); i++) {
            final QuestionCommon questionCommon = questions.get(i);
            if (questionsOptions.containsKey(questionCommon.getId())) {
                userResults.add(new UserResults(questionCommon.getId(), questionsOptions.get(questionCommon.getId())));
            } else {
                UserResults unanswered = new UserResults(questionCommon);
                userResults.add(unanswered);
            }
        }
        this.lastUserResults = userResults;
    }

    /**
     * Expects lastUserResults to be set; each question adds 0 or 1 to the total.
     */
    public int getLastFinalTestCompletionScore(TestCommon finalTest) {
        int scores = 0;

        for (UserResults userResults : lastUserResults) {

            int qCompletionScore = userResults.getQuestionCompletionScore(finalTest.getQuestion(userResults.getId()));
            scores += qCompletionScore;
        }

        return scores;
    }

    public boolean canImprove(TestCommon finalTest) {
        if (finalTest == null || finalTest.getQuestions() == null || finalTest.getQuestions().size() <= 0) {
            return false;
        }
        if (currentTurn >= finalTest.getTurnsCount() || currentTurn <= 0) {
            return false;
        }
        int maxAvailableScore = finalTest.getQuestions().size() * finalTest.getScores();
        // Float division keeps the fraction: with 10 questions worth 2 each and userScores 10,
        // this gives 10/20 × 100 = 50, so with percentGood 70 and currentTurn below turnsCount the
        // method returns true.
        int currentPercentage = (int) ((float) userScores / maxAvailableScore * 100);
        if (currentPercentage >= finalTest.getPercentGood()) {
            return false;
        }
        return  currentTurn < finalTest.getTurnsCount();
    }

}
