/*
 * Holds one question's result: the user's comment, a selected-or-not flag per option, and the
 * scores, status and admin comment that only the DTO constructor fills. It is built from a DTO,
 * from picked McqOptionItems, or from a question with nothing picked. It is then checked with
 * isQuestionAnswered and scored 0 or 1 by getQuestionCompletionScore.
 */
package com.elberex.finaltest.data.common;

import com.elberex.core.utils.StringUtils;
import com.elberex.finaltest.data.common.dto.UserAnswersDTO;
import com.elberex.finaltest.data.common.dto.UserResultsDTO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class UserResults implements Serializable {
    int id;
    String userComment;
    LinkedList<UserAnswers> userAnswers;
    public int scores;
    public String status;
    public String adminComment;

    public UserResults(UserResultsDTO u) {
        this.id = u.getId();
        this.userComment = u.getAnswer();
        LinkedList<UserAnswers> answers = new LinkedList<>();
        for (UserAnswersDTO ua : u.getUserAnswers()) {
            answers.add(new UserAnswers(ua));
        }
        this.status = u.getStatus();
        this.adminComment = u.getComment();
        this.userAnswers = answers;
        this.scores = u.getScores();
    }

    /**
     * Each option's userAnswer becomes its flag, and the comment is the last non-empty one among
     * the options, else null.
     */
    public UserResults(int id, List<McqOptionItem> answers) {
        this.id = id;
        userAnswers = new LinkedList<>();
        for (McqOptionItem option : answers) {
            UserAnswers ua = new UserAnswers();
            ua.setId(option.id);
            ua.setCorrect(option.userAnswer);
            if (!StringUtils.isEmpty(option.comment)) {
                userComment = option.comment;
            }
            userAnswers.add(ua);
        }
    }

    /**
     * Option comments are ignored here, and only the given userComment is kept.
     */
    public UserResults(int id, String userComment, List<McqOptionItem> answers) {
        this.id = id;
        this.userComment = userComment;
        userAnswers = new LinkedList<>();
        for (McqOptionItem option : answers) {
            UserAnswers ua = new UserAnswers();
            ua.setId(option.id);
            ua.setCorrect(option.userAnswer);
            userAnswers.add(ua);
        }
    }

    public UserResults(int id, String userComment, LinkedList<UserAnswers> answers) {
        this.id = id;
        this.userComment = userComment;
        this.userAnswers = answers;
    }

    /**
     * Marks every option of the question unselected and leaves the comment null, so
     * isQuestionAnswered returns false.
     */
    public UserResults(final QuestionCommon question) {
        id = question.getId();
        userAnswers = new LinkedList<>();
        for (Option option : question.getOptions()) {
            UserAnswers ua = new UserAnswers();
            ua.setId(option.getId());
            ua.setCorrect(false);
            userAnswers.add(ua);
        }
    }

    public boolean isQuestionAnswered() {
        for (UserAnswers userAnswer : userAnswers) {
            if (userAnswer.isCorrect()) {
                return true;
            }
        }
        // With no option selected, a non-empty comment still counts as an answer.
        return !StringUtils.isEmpty(getUserComment());
    }

    /**
     * Returns 1 only when every answer whose id matches an option agrees with that option's
     * correct flag, and answers with no matching option are skipped. With A correct and B not,
     * answers A=true and B=false give 1, while A=true and B=true give 0.
     */
    public int getQuestionCompletionScore(final QuestionCommon question) {
        if (question == null || question.getOptions().size() == 0) {
            return 0;
        }

        for (UserAnswers ua : userAnswers) {
            for (Option questionOption : question.getOptions()) {
                if (questionOption.getId() == ua.getId() && questionOption.isCorrect() != ua.isCorrect()) {
                    return 0;
                }
            }

        }
        return 1;
    }

    /**
     * Keeps the list order, one result per DTO.
     */
    public static UserResults[] convertUserResultsList(List<UserResultsDTO> list) {
        UserResults[] result = new UserResults[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = new UserResults(list.get(i));
        }
        return result;
    }
}
