package com.elberex.core.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * Paging part of a list answer.
 */
public class PageBean {
    @SerializedName("pages_count")
    public int pagesCount;
}
