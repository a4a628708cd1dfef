/*
 * Draws a ring chart of passed, failed and not-started shares, each taken as a fraction of the
 * full circle. setParts turns the three fractions into a Progress holding colored arcs measured in
 * degrees. onDraw strokes those arcs clockwise from the top, using the paint set up in prepare and
 * the rectangle sized in onMeasure. Colors come from app resources, and the stroke is 5dp wide.
 */
package com.elberex.myteam.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elberex.myteam.R;

public class CircleDiagram extends View {

    private float arcWidth;
    private Path path;
    private Paint paint;
    private RectF rect;
    private Progress progress;

    private int emptyColor;
    private int passedColor;
    private int failedColor;
    private int notStartedColor;
    private int dividerColor;

    private final float DIVIDER_DEGREE = 3;
    private final int DIVIDER = 1;
    private final int NOT_STARTED_ARCS_COUNT = 1;
    private final int FAILED_ARCS_COUNT = 1;
    private final int PASSED_ARCS_COUNT = 1;

    public CircleDiagram(Context context) {
        super(context);
        prepare(null);
    }

    public CircleDiagram(Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
        prepare(attrs);
    }

    public CircleDiagram(Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleDiagram(Context context, @Nullable  AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs,  defStyleAttr,  defStyleRes);
        prepare(attrs);
    }

    private void prepare(@Nullable  AttributeSet attrs){

        // Converts 5dp to pixels, so at density 2 the stroke is 10px wide; the same width insets
        // the drawing rectangle in onMeasure.
        arcWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        emptyColor = getResources().getColor(R.color.inactive);
        passedColor = getResources().getColor(R.color.correct);
        failedColor = getResources().getColor(R.color.wrong);
        notStartedColor = getResources().getColor(R.color.notStarted);
        dividerColor = getResources().getColor(R.color.surface);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        rect = new RectF();
        path = new Path();

    }

    /**
     * Replaces the whole chart and requests a redraw; postInvalidate lets this be called from a
     * non-UI thread.
     */
    public void setParts(float passed, float failed, float notStarted){
        progress = new Progress(passed, failed, notStarted);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress != null){
            // -90 degrees is twelve o'clock, since Android angles start at three o'clock and grow
            // clockwise.
            float start = -90;
            for (Item item : progress.items) {
                // Slots for parts with no share stay null in the array and are skipped.
                if (item != null){
                    paint.setColor(item.color);
                    if (item.value != 0){
                        // A 360 degree item is the whole ring, drawn as a circle whose radius is
                        // half the rectangle's width; drawing stops there.
                        if (item.value == 360){
                            canvas.drawCircle(rect.centerX(),  rect.centerY(), rect.width() / 2, paint);
                            return;
                        } else {
                            path.reset();
                            path.arcTo(rect, start, item.value);
                            canvas.drawPath(path, paint);
                            start += item.value;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Insets the rectangle by the stroke width on each side; because the stroke is centered on
        // the arc, this keeps its outer half inside the view.
        rect.set(arcWidth, arcWidth, getMeasuredWidth() - arcWidth, getMeasuredHeight() - arcWidth);
    }

    class Progress{

        Item[] items;

        Progress(float passed, float failed, float notStarted){
                // When all shares are zero, the chart is a single full ring in the empty color.
                if (passed + failed + notStarted == 0){
                    items = new Item[1];
                    items[0] = new Item(emptyColor, 360);
                } else {
                    // Six slots: a divider and an arc for each of the three parts, in the order
                    // not started, failed, passed.
                    items = new Item[NOT_STARTED_ARCS_COUNT + FAILED_ARCS_COUNT + PASSED_ARCS_COUNT + 3 * DIVIDER];
                    // A share of exactly 1 fills the whole ring with that part's color and no
                    // dividers; if several equal 1, not started wins over passed, and passed wins
                    // over failed.
                    if (passed == 1 || failed == 1 || notStarted == 1){
                        int arcColor;
                        if (notStarted == 1) {
                            arcColor = notStartedColor;
                        } else if (passed == 1) {
                            arcColor = passedColor;
                        } else {
                            arcColor = failedColor;
                        }
                        items[0] = new Item(arcColor, 360);
                    } else {
                        // Each present part gets a 3 degree divider and an arc of its share minus
                        // that gap, so the total stays 360. Example: notStarted 0.25, failed 0.25
                        // and passed 0.5 give 3+87, 3+87 and 3+177 degrees.
                        if (notStarted > 0){
                            items[0] = new Item(dividerColor, DIVIDER_DEGREE);
                            items[1] = new Item(notStartedColor, toDegrees(notStarted));
                        }
                        if (failed > 0){
                            items[2] = new Item(dividerColor, DIVIDER_DEGREE);
                            items[3] = new Item(failedColor, toDegrees(failed));
                        }
                        if (passed > 0){
                            items[4] = new Item(dividerColor, DIVIDER_DEGREE);
                            items[5] = new Item(passedColor, toDegrees(passed));
                        }
                    }
                }
        }

        float toDegrees(float part){
            // Clamped at zero, so a share under 3/360 of the circle gives an empty arc, which
            // onDraw skips.
            return Math.max(0f, part * 360 - DIVIDER_DEGREE);
        }
    }

    class Item{

        int color;
        float value;

        private Item(@ColorInt int color, float value){
            this.color = color;
            this.value = value;
        }

    }
}
