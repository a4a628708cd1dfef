package com.elberex.core.view.adapters.header_expandable;

/**
 * Header of a group in a list with a scrollable header: its status, item count and scores.
 */
public class Category {
    public final Status status;
    public final int count;
    public final int scores;
    public boolean isExpanded;

    public Category(Status status, int count) {
        this(status, count, 0);
    }

    public Category(Status status, int count, int scores) {
        this.status = status;
        this.count = count;
        this.scores = scores;
    }
}
