package com.elberex.certification.data;

import com.elberex.certification.data.answers.Item;
import com.elberex.core.data.common.QuestionImage;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a test: its text, its picture if any, and its answer items, which the view may
 * shuffle in place.
 */
public class Question<T extends Item> {
    private final int id;
    private final String title;
    private final List<T> items;
    private QuestionImage image;

    public Question(int id, String question, List<? extends T> items) {
        this.id = id;
        this.title = question;
        this.items = new ArrayList<>(items);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public QuestionImage getImage() {
        return image;
    }

    public void setImage(QuestionImage image) {
        this.image = image;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Correct when every correct item is selected and no other one is.
     */
    public boolean isCorrect() {
        for (T item : items) {
            if (item.isCorrectAnswer() != item.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAnswered() {
        for (T item : items) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
