/*
 * A RecyclerView whose gesture interception can be switched off: while setScrollEnabled(false) is
 * in effect, onInterceptTouchEvent answers false, so the list never takes a touch stream away from
 * its children. The flag starts true.
 */
package com.elberex.certification.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LimitedRecyclerView extends RecyclerView {
    public LimitedRecyclerView(Context context) {
        super(context);
    }

    public LimitedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean scrollEnabled = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit evaluation skips the superclass check entirely while scrolling is
        // disabled.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    public void setScrollEnabled(boolean enable) {
        scrollEnabled = enable;
    }
}
