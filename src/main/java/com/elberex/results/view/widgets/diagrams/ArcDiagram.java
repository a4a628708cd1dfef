/*
 * A RelativeLayout that draws a two-layer arc gauge with two counting labels: a thin inactive
 * track and a thicker active arc, both starting at the top. Callers set the max and current
 * values, then call build(). The track sweeps to a full circle over 1500 ms; 500 ms later the
 * current value appears and the active arc sweeps to its share of 360 degrees. buildNotAnimated
 * jumps straight to that final state. Stroke widths and label positions depend on the view's size,
 * so they are set on the first dispatchDraw, when width and height are known.
 */
package com.elberex.results.view.widgets.diagrams;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.elberex.results.R;
import com.elberex.results.view.CountingTextView;

public class ArcDiagram extends RelativeLayout {

    /**
     * Static, so it is shared by all instances. Each init overwrites it with 20dp converted to
     * pixels, so the initial 40 applies only until the first instance is built.
     */
    private static int PADDING = 40;

    private Paint circlePaint;
    private Paint circleActivePaint;

    private float currentValue;
    private float maxValue;

    private RectF circleRect;
    private float animCurrentAngle;
    /**
     * Canvas arc angles start at 3 o'clock and run clockwise. Shifting by -90 makes both arcs
     * begin at 12 o'clock.
     */
    private static final int ANGLE_DISPLACEMENT = -90;

    /**
     * Sweep of the active arc, driven by its animator from 0 up to 360 × current/max.
     * animCurrentAngle does the same for the track, from 0 to 360.
     */
    private float animCurrentValueAngle;

    private CountingTextView currentValueText;
    private CountingTextView maximumValueText;

    public ArcDiagram(Context context) {
        super(context);
        init();
    }

    public ArcDiagram(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcDiagram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArcDiagram(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        setLayerType(LAYER_TYPE_HARDWARE, circleActivePaint);
        setLayerType(LAYER_TYPE_HARDWARE, circlePaint);

        circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.inactive));
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);

        circleActivePaint = new Paint();
        circleActivePaint.setColor(getResources().getColor(R.color.correct));
        circleActivePaint.setStrokeCap(Paint.Cap.ROUND);
        circleActivePaint.setStyle(Paint.Style.STROKE);

        circleRect = new RectF();

        animCurrentAngle = 0;
        animCurrentValueAngle = 0;

        maximumValueText = new CountingTextView(getContext());
        maximumValueText.setDrawingCacheEnabled(false);
        maximumValueText.setTextColor(getResources().getColor(R.color.disabled));

        currentValueText = new CountingTextView(getContext());
        currentValueText.setDrawingCacheEnabled(false);
        currentValueText.setTextColor(getResources().getColor(R.color.highEmphasis));
        currentValueText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        setDrawingCacheEnabled(false);

        addView(maximumValueText);
        addView(currentValueText);
    }
    /**
     * Ensures initElements runs once, on the first draw, when getWidth() and getHeight() are real.
     */
    private boolean isInited;

    private void initElements() {
        // Integer division: a 600 px wide view gives unit 50. The track stroke is then 25 px and
        // the active stroke 50 px, twice as thick.
        final int unit = getWidth() / 12;

        circlePaint.setStrokeWidth(unit / 2);
        circleActivePaint.setStrokeWidth(unit);
        circleActivePaint.setAntiAlias(true);

        addMaximumValueText();
        addCurrentValueText();
    }

    private void addMaximumValueText() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        maximumValueText.setLayoutParams(params);
        maximumValueText.setTextColor(getContext().getResources().getColor(R.color.disabled));
    }

    private void addCurrentValueText() {
        final float textSize = 40;
        currentValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Lifts the current value label from the bottom. The margin is half the height, minus
        // 14sp, minus half the 40sp text size. At density 1 with height 600 that is 300 - 14 - 20
        // = 266 px.
        params.bottomMargin = (int) (
                getHeight() / 2 -
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getContext().getResources().getDisplayMetrics()) -
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getContext().getResources().getDisplayMetrics()) / 2
        );
        currentValueText.setLayoutParams(params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Recomputed on every draw from the canvas size, with more inset at the top than the
        // bottom. PADDING 40 on a 600×600 canvas gives (40, 60, 560, 580).
        circleRect.set(
                PADDING * 1.0f,
                PADDING * 1.5f,
                canvas.getWidth() - PADDING * 1.0f,
                canvas.getHeight() - PADDING / 2f
        );

        // initElements changes stroke widths and label layout params. The params take effect on a
        // following layout pass, not during this draw.
        if (!isInited) {
            isInited = true;
            initElements();
        }

        canvas.drawArc(circleRect, ANGLE_DISPLACEMENT, animCurrentAngle, false, circlePaint);
        canvas.drawArc(circleRect, ANGLE_DISPLACEMENT, animCurrentValueAngle, false, circleActivePaint);

    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

    public void build() {
        // The label truncates the float, so a max of 99.9 shows as "99".
        maximumValueText.setText(String.valueOf((int) maxValue));

        ValueAnimator anim = new ValueAnimator();
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.setDuration(1500);

        anim.setFloatValues(0, 360);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animCurrentAngle = (float) valueAnimator.getAnimatedValue();
                // postInvalidate schedules a redraw. Each frame redraws both arcs from the current
                // angle fields.
                postInvalidate();
            }
        });
        anim.start();

        // Starts the value label and active arc 500 ms in, while the track is still sweeping, so
        // the two animations overlap.
        maximumValueText.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentValueText.setText(String.valueOf((int) currentValue));

                ValueAnimator animValue = new ValueAnimator();
                animValue.setInterpolator(new FastOutSlowInInterpolator());
                animValue.setDuration(1500);

                // The target sweep is 360 × current/max: 30 of 40 gives 270 degrees. A max of 0
                // makes the float ratio infinite or NaN.
                animValue.setFloatValues(0, 360 * (currentValue / maxValue));

                animValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        animCurrentValueAngle = (float) valueAnimator.getAnimatedValue();
                        postInvalidate();
                    }
                });
                animValue.start();

            }
        }, 500);
    }

    public void buildNotAnimated() {
        if (maximumValueText == null) initElements();

        maximumValueText.setText("" + (int) maxValue);
        currentValueText.setText("" + (int) currentValue);

        // Sets both sweeps to their final values at once. It calls invalidate rather than
        // postInvalidate, which requires the UI thread; the animator callbacks use postInvalidate
        // instead.
        animCurrentAngle = 360;
        animCurrentValueAngle = 360 * (currentValue / maxValue);
        invalidate();
    }
}
