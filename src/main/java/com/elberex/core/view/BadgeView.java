package com.elberex.core.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.elberex.core.R;

/**
 * "New" mark: a small coloured pill, empty or with a short text such as a count.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.badge_background);
        }
        setGravity(Gravity.CENTER);
    }
}
