package com.elberex.core.view.pagination;

/**
 * The list that PaginationDownScrollListener asks for further pages.
 */
public interface PaginationListener {
    /**
     * @param index position of the first item of the page asked for
     */
    void onRequestItem(int index, int page);

    boolean isLoading();
}
