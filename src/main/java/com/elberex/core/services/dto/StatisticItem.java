/*
 * A plain serializable holder with getters and setters; unlike StatisticItemDto, it keeps viewed
 * as a boolean and can be changed after creation.
 */
package com.elberex.core.services.dto;

import java.io.Serializable;

/**
 * Whether a document of a training was viewed, and when (server seconds).
 */
public class StatisticItem implements Serializable {
    private boolean viewed;
    private long viewDate;

    /**
     * Leaves viewed false and viewDate 0.
     */
    public StatisticItem() {
    }

    public StatisticItem(boolean viewed, long viewDate) {
        this.viewed = viewed;
        this.viewDate = viewDate;
    }

    public boolean getViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public long getViewDate() {
        return viewDate;
    }

    public void setViewDate(long viewDate) {
        this.viewDate = viewDate;
    }
}
