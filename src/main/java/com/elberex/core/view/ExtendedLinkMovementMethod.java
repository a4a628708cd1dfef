/*
 * Adds a tap callback to link handling: after the normal link handling, a lifted finger over a
 * clickable span notifies the listener.
 */
package com.elberex.core.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens links as LinkMovementMethod does and also tells the listener that a link was tapped.
 */
public class ExtendedLinkMovementMethod extends LinkMovementMethod {

    public interface OnClickListener {
        void onLinkClick();
    }

    /**
     * It is called without a null check, so it must be supplied.
     */
    private final OnClickListener listener;

    public ExtendedLinkMovementMethod(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // The base class runs first, so the link itself has already been opened and its result is
        // returned unchanged.
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The touch point is moved into layout coordinates by removing the padding and adding
            // the scroll, e.g. x 50 with left padding 16 and no scroll gives 34.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            if (buffer.getSpans(offset, offset, ClickableSpan.class).length > 0) {
                listener.onLinkClick();
            }
        }
        return handled;
    }
}
