package com.elberex.finaltest.data.common;

import com.elberex.core.data.common.QuestionImage;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A test question with its options; stored in blobs, so it is Serializable.
 */
public interface QuestionCommon extends Serializable {
    int getId();

    QuestionImage getImage();

    String getQuestion();

    LinkedList<Option> getOptions();

    void setOptions(LinkedList<Option> options);

    int getOrder();

    String getType();

    int countAnswers();

    LinkedList<McqOptionItem> formMcqOptions();

    LinkedList<McqOptionItem> formMcqOptions(LinkedList<UserAnswers> userAnswers);
}
