/*
 * Reports whether a RecyclerView adapter is empty by recounting its items after full changes,
 * inserts and removals. Nothing is reported at registration, so the listener hears nothing until
 * the first such change.
 */
package com.elberex.screens.android.screen.list;

import android.support.v7.widget.RecyclerView;

/**
 * Tells the listener after every adapter change whether the adapter holds more than minCount items.
 */
public class EmptyDataObserver extends RecyclerView.AdapterDataObserver {

    private final RecyclerView.Adapter adapter;
    private final OnEmptyListener listener;
    private final int minCount;

    public EmptyDataObserver(RecyclerView.Adapter adapter, OnEmptyListener listener) {
        this(adapter, listener, 0);
    }

    public EmptyDataObserver(RecyclerView.Adapter adapter, OnEmptyListener listener, int minCount) {
        this.adapter = adapter;
        this.listener = listener;
        this.minCount = minCount;
    }

    private void check() {
        // A count at or below minCount counts as empty: with minCount 1, a list of one item
        // reports onEmpty and two items report onNotEmpty.
        if (adapter.getItemCount() <= minCount) {
            listener.onEmpty();
        } else {
            listener.onNotEmpty();
        }
    }

    @Override
    public void onChanged() {
        check();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        check();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        check();
    }
}
