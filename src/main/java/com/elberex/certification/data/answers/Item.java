package com.elberex.certification.data.answers;

/**
 * An item shown under a question: an answer the user may select.
 */
public class Item {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCorrectAnswer() {
        return false;
    }
}
