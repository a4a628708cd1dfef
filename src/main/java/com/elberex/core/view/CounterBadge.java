/*
 * A badge that shows a count of new items and hides itself when the count is 0 or below.
 */
package com.elberex.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elberex.core.R;

/**
 * Badge with the number of new items: hidden at 0, "99+" above 99.
 */
public class CounterBadge extends BadgeView {

    public CounterBadge(Context context) {
        super(context);
    }

    public CounterBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        setVisibility(count > 0 ? VISIBLE : GONE);
        // Counts above 99 show a fixed string resource instead of the number; the text is set even
        // when the badge is hidden.
        if (count > 99) {
            setText(R.string.common_is_new_99);
        } else {
            setText(String.valueOf(count));
        }
    }
}
