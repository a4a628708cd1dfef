/*
 * Serializable multiple-choice option, filled either through setters or from an AnswerDTO.
 */
package com.elberex.finaltest.data.common;

import com.elberex.core.data.api.Image;
import com.elberex.core.data.learn.AnswerDTO;

import java.io.Serializable;

import lombok.Data;

@Data
public class OptionImpl implements Option, Serializable {
    private Image imageAnswer;
    private int id;
    private String answer;
    private boolean correct;


    public OptionImpl() {
    }

    public OptionImpl(AnswerDTO answerDTO) {
        this.id = answerDTO.getId();
        this.answer = answerDTO.getMcqAnswer();
        this.imageAnswer = answerDTO.getImageAnswer();
        // Only the exact string "1" marks the option correct; any other value leaves it false and
        // a null value throws NullPointerException.
        this.correct = answerDTO.getCorrect().equals("1");
    }

    @Override
    public Image getImageAnswer() {
        return this.imageAnswer;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public boolean isCorrect() {
        return correct;
    }
}
