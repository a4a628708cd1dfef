package com.elberex.finaltest.data.common;

import com.elberex.core.data.common.QuestionImage;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.LinkedList;

import lombok.Data;

/**
 * Question row whose options are stored as one serialized LinkedList column. The methods below
 * throw NullPointerException if options is null.
 */
@Data
public class QuestionCommonImpl implements QuestionCommon {
    @DatabaseField(id = true)
    protected int id;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected QuestionImage image;

    @DatabaseField
    protected String question;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected LinkedList<Option> options;

    @DatabaseField
    protected int order;

    @DatabaseField
    protected String type;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public QuestionImage getImage() {
        return image;
    }

    @Override
    public String getQuestion() {
        return question;
    }

    @Override
    public LinkedList<Option> getOptions() {
        return options;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * @return number of correct answers
     */
    @Override
    public int countAnswers() {
        int correctAnswers = 0;
        for (Option option : options) {
            if (option.isCorrect()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }

    /**
     * @return new constructed list of McqOptionItem with reset parameter userAnswer=false
     */
    @Override
    public LinkedList<McqOptionItem> formMcqOptions() {
        LinkedList<McqOptionItem> mcqOptions = new LinkedList<>();
        for (Option option : options) {
            // The image is not copied, so these items always have a null image.
            McqOptionItem mcqOptionItem = new McqOptionItem();
            mcqOptionItem.question = option.getAnswer();
            mcqOptionItem.id = option.getId();
            mcqOptionItem.answer = option.isCorrect();
            mcqOptionItem.userAnswer = false;
            mcqOptions.add(mcqOptionItem);
        }
        return mcqOptions;
    }

    /**
     * Return list of McqOptionItem with request userAnswers
     *
     * @param userAnswers list of order answers user selected for this question
     * @return mcq option list (filled from correct answer and user answers)
     */
    @Override
    public LinkedList<McqOptionItem> formMcqOptions(LinkedList<UserAnswers> userAnswers) {
        LinkedList<McqOptionItem> mcqOptions = new LinkedList<>();

        //At this point it is important that userAnswers orders match user choices
        for (int i = 0; i < getOptions().size(); i++) {
            Option opt = getOptions().get(i);
            UserAnswers userAnswer = userAnswers.get(i);

            McqOptionItem item = new McqOptionItem();
            item.question = opt.getAnswer();

            item.id = opt.getId();
            item.answer = opt.isCorrect();
            // The user's selection comes from UserAnswers.isCorrect(), while correctness comes
            // from the option itself.
            item.userAnswer = userAnswer.isCorrect();
            mcqOptions.add(item);
        }

        return mcqOptions;
    }
}
