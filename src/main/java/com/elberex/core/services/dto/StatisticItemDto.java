/*
 * Fields are set once in the constructor and only read afterwards; SerializedName maps viewDate to
 * the server's view_date key.
 */
package com.elberex.core.services.dto;

import com.google.gson.annotations.SerializedName;

/**
 * StatisticItem as the server sends it: viewed is 1 or 0.
 */
public class StatisticItemDto {
    private int viewed;
    @SerializedName("view_date")
    private long viewDate;

    public StatisticItemDto(int viewed, long viewDate) {
        this.viewed = viewed;
        this.viewDate = viewDate;
    }

    public int getViewed() {
        return viewed;
    }

    public long getViewDate() {
        return viewDate;
    }
}
