/*
 * The item count is copied into PageIndicator when setRecyclerView or forceUpdateItemCount runs.
 */
package com.elberex.core.view.page_indicator;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A PageIndicator with one dot per item of a RecyclerView's adapter.
 */
public class RecyclerViewIndicator extends PageIndicator {
  private RecyclerView recyclerView;

  public RecyclerViewIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    forceUpdateItemCount();
  }

  /**
   * Needs setRecyclerView first; nothing here observes the adapter, so call this again after its
   * item count changes. No adapter gives zero.
   */
  public void forceUpdateItemCount() {
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    setItemCount(adapter == null ? 0 : adapter.getItemCount());
  }
}
