package com.elberex.results.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

/**
 * The value and maximum labels of the arc diagrams.
 */
public class CountingTextView extends AppCompatTextView {
    public CountingTextView(Context context) {
        super(context);
    }
}
