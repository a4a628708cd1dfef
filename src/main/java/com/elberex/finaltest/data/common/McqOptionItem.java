/*
 * Holds one option of a multiple-choice question with its correct flag and the user's choice, and
 * scores a list of such options. Lombok's @Data adds accessors, equals, hashCode and toString.
 */
package com.elberex.finaltest.data.common;

import com.elberex.core.data.api.Image;

import java.util.List;

import lombok.Data;

@Data
public class McqOptionItem {
    public Image image;
    public String question;  //textual description of option
    public boolean answer;  //whether the option is correct
    public int id;  //option id
    public boolean userAnswer;
    public String comment;

    public McqOptionItem() {

    }

    /**
     * Builds an option with no image or text, marked correct and not chosen by the user.
     */
    public McqOptionItem(int id, String comment) {
        this.image = null;
        this.question = null;
        this.answer = true;
        this.id = id;
        this.userAnswer = false;
        this.comment = comment;
    }

    public McqOptionItem(Image image, String question, boolean answer, int id, boolean userAnswer) {
        this.image = image;
        this.question = question;
        this.answer = answer;
        this.id = id;
        this.userAnswer = userAnswer;
        this.comment = null;
    }

    public McqOptionItem(Image image, String question, boolean answer, int id, boolean userAnswer, String comment) {
        this.image = image;
        this.question = question;
        this.answer = answer;
        this.id = id;
        this.userAnswer = userAnswer;
        this.comment = comment;
    }

    /**
     * A null or empty list counts as unanswered.
     */
    public static boolean isQuestionAnswered(List<McqOptionItem> mqcOptions) {
        if (mqcOptions == null) {
            return false;
        }
        boolean isAnswered = false;
        for (McqOptionItem option : mqcOptions) {
            //question is answered as soon as one option is marked true
            if (option.userAnswer) {
                isAnswered = true;
                break;
            }
        }
        return isAnswered;
    }

    /**
     * Returns 1 only if the user's choice matches the correct flag on every option; for example
     * correct [true, false] with choices [true, true] gives 0. An empty list gives 1 and a null
     * list throws NullPointerException.
     */
    public static int getCompletionScore(List<McqOptionItem> mqcOptions) {
        for (McqOptionItem option : mqcOptions) {
            //question is successfully complete if all options correctly marked
            if (option.answer != option.userAnswer) {
                return 0;
            }
        }
        return 1;
    }
}
