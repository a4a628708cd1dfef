package com.elberex.searchable;

/**
 * An item that can be found by the texts it returns.
 */
public interface Searchable {
    String[] getSearchContent();
}
