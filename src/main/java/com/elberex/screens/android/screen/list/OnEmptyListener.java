/*
 * Callback pair that EmptyDataObserver calls after each recount.
 */
package com.elberex.screens.android.screen.list;

public interface OnEmptyListener {

    void onEmpty();

    void onNotEmpty();
}
