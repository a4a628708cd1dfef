/*
 * Row or column of dot views marking which item of a paged list is current. Dot size, margin and
 * drawable come from XML attributes, and missing values are filled from the drawable's intrinsic
 * size. setItemCount rebuilds the children only when the count differs from the number of dots.
 * setCurrentPosition clamps the index, deselects the dot at lastPosition and selects the new one,
 * so lastPosition records which dot is currently selected.
 */
package com.elberex.core.view.page_indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elberex.core.R;

public class PageIndicator extends LinearLayout {
  private int itemCount, currentPosition;
  /**
   * -1 marks a dimension not given in XML, for checkIndicatorConfig to replace.
   */
  private int indicatorMargin = -1, indicatorWidth = -1, indicatorHeight = -1;
  private int indicatorBackgroundResId = R.drawable.page_indicator_dot;

  protected int lastPosition = -1;

  public PageIndicator(Context context) {
    super(context);
    prepare(context, null);
  }

  public PageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    prepare(context, attrs);
  }

  public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    prepare(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    prepare(context, attrs);

  }

  /**
   * Attributes are read before checkIndicatorConfig so that only unset values get defaults; the
   * layout editor shows four sample dots.
   */
  private void prepare(Context context, AttributeSet attrs) {
    handleTypedArray(context, attrs);
    checkIndicatorConfig(context);

    if (isInEditMode()) {
      setItemCount(4);
      createIndicators();
    }
  }

  private void handleTypedArray(Context context, AttributeSet attrs) {

    if (attrs == null) {
      return;
    }

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator);
    indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.PageIndicator_item_width, -1);
    indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.PageIndicator_item_height, -1);
    indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.PageIndicator_item_margin, -1);
    indicatorBackgroundResId = typedArray.getResourceId(R.styleable.PageIndicator_item_drawable, indicatorBackgroundResId);
    typedArray.recycle();
  }

  /**
   * A resource id of 0 falls back to the default dot. With an 8 px wide drawable and no XML
   * values, width and height take the intrinsic size and the margin becomes 8 / 2 = 4 px. If the
   * drawable cannot be loaded, the values stay as they were.
   */
  private void checkIndicatorConfig(Context context) {
    indicatorBackgroundResId = (indicatorBackgroundResId == 0) ? R.drawable.page_indicator_dot : indicatorBackgroundResId;
    Drawable drawable = ContextCompat.getDrawable(context, indicatorBackgroundResId);
    if (drawable != null) {
      indicatorWidth = (indicatorWidth < 0) ? drawable.getIntrinsicWidth() : indicatorWidth;
      indicatorHeight = (indicatorHeight < 0) ? drawable.getIntrinsicHeight() : indicatorHeight;
      indicatorMargin = (indicatorMargin < 0) ? indicatorWidth / 2 : indicatorMargin;
    }
  }

  protected void updateCircleIndicator() {
    int newCount = getItemCount();
    int childCount = getChildCount();
    if (newCount == childCount) {
      return;
    }

    // Keeps the current position if lastPosition is below the new count, otherwise resets it to
    // -1. The next check turns -1 into 0 when there are items, so a later change has a dot to
    // deselect.
    if (lastPosition < newCount) {
      lastPosition = getCurrentPosition();
    } else {
      lastPosition = -1;
    }

    if (lastPosition == -1 && newCount > 0) {
      lastPosition = 0;
    }

    createIndicators();
  }

  /**
   * getChildAt yields null for an index outside the children, so an out-of-range position just
   * skips that step.
   */
  protected void onCurrentLocationChange() {
    View childReset = null;
    if (lastPosition >= 0) {
      childReset = getChildAt(lastPosition);
    }

    if (childReset != null) {
      childReset.setSelected(false);
    }

    int currentPosition = getCurrentPosition();
    View childSelected = getChildAt(currentPosition);
    if (childSelected != null) {
      childSelected.setSelected(true);
    }

    lastPosition = currentPosition;
  }

  /**
   * With 3 items, a request for 5 falls back to lastPosition, say 1; if lastPosition is -1 the
   * next check makes it 0, as it does any negative request.
   */
  public void setCurrentPosition(int currentPosition) {
    if (currentPosition > getItemCount() - 1) {
      currentPosition = lastPosition;
    }

    if (currentPosition < 0) {
      currentPosition = 0;
    }

    this.currentPosition = currentPosition;
    onCurrentLocationChange();
  }

  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
    updateCircleIndicator();
  }

  protected int getItemCount() {
    return itemCount;
  }

  protected int getCurrentPosition() {
    return currentPosition;
  }

  /**
   * Makes one dot per item and selects only the current position, raised to at least 0; a count of
   * 0 or less leaves the view empty.
   */
  private void createIndicators() {
    removeAllViews();
    int count = getItemCount();
    if (count <= 0) {
      return;
    }

    int currentItem = getCurrentPosition();
    int orientation = getOrientation();
    if (currentItem < 0) {
      currentItem = 0;
    }
    int smoothCurrentItem = currentItem;
    View indicator;

    for (int i = 0; i < count; i++) {
      indicator = addIndicator(orientation, indicatorBackgroundResId);
      indicator.setSelected(smoothCurrentItem == i);
    }
  }

  /**
   * addView with a width and height gives LinearLayout params, so the cast holds. Margins go on
   * both sides along the orientation, so neighbouring dots with 4 px margins sit 8 px apart.
   */
  private View addIndicator(int orientation, @DrawableRes int backgroundResId) {
    View indicator = new View(getContext());
    indicator.setBackgroundResource(backgroundResId);
    addView(indicator, indicatorWidth, indicatorHeight);
    LayoutParams params = (LayoutParams) indicator.getLayoutParams();
    if (orientation == HORIZONTAL) {
      params.leftMargin = indicatorMargin;
      params.rightMargin = params.leftMargin;
    } else {
      params.topMargin = indicatorMargin;
      params.bottomMargin = params.topMargin;
    }
    indicator.setLayoutParams(params);
    return indicator;
  }
}
