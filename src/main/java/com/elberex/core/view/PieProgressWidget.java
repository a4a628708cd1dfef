/*
 * Draws a pie chart of progress: a full circle in the unused colour, with a wedge in the secondary
 * colour over it.
 */
package com.elberex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elberex.core.R;

/**
 * A circle filled clockwise from the top by the given percent.
 */
public class PieProgressWidget extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * A percent, where 100 fills the whole circle.
     */
    private int progress;

    public PieProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int percent) {
        progress = percent;
        // Asks for a redraw so that the new wedge appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits inside the padding, so an unequal width and height give an oval.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        paint.setColor(ContextCompat.getColor(getContext(), R.color.notUsed));
        canvas.drawOval(bounds, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.secondary));
        // In canvas terms -90 degrees is the top, and each percent adds 3.6 degrees, e.g. 50 gives
        // a 180 degree half circle; useCenter draws a wedge rather than a bare arc.
        canvas.drawArc(bounds, -90, 3.6f * progress, true, paint);
    }
}
