package com.elberex.router;

/**
 * An item on the router's stack, with an optional mark to go back to.
 */
public class StackEntry<T> {
    private final T item;
    private String mark;

    StackEntry(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public String getMark() {
        return mark;
    }

    void setMark(String mark) {
        this.mark = mark;
    }
}
