package com.elberex.core.view.page_indicator;

import android.support.annotation.NonNull;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * SnapHelper для полноценной работы PageIndicator с помощью установки объекта PageIndicator,
 * не нужно будет возиться с обратными вызовами
 */

@SuppressWarnings("WeakerAccess")
public class IndicatorSnapHelper extends PagerSnapHelper {

  private PageIndicator pageIndicator;

  public IndicatorSnapHelper(@NonNull PageIndicator pageIndicator) {
    this.pageIndicator = pageIndicator;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
    // Every snap target is pushed to the indicator before being returned, so the dot moves as the
    // snap starts. A -1 position is clamped to 0 by setCurrentPosition.
    int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    pageIndicator.setCurrentPosition(position);
    return position;
  }
}
