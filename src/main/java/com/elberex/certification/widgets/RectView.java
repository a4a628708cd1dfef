/*
 * Draws a centred horizontal strip of equal-width coloured bars, one per question, each filling
 * the view's height. setCountQuestions sizes the strip and resets every bar to status 0.
 * updateColorOneRect changes one bar's status and triggers a redraw, and onDraw maps each status
 * code to a colour. Bar width and gap come from XML attributes, read once at construction after
 * init has created the paint, rect and list.
 */
package com.elberex.certification.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elberex.certification.R;

import java.util.ArrayList;

public class RectView extends View {

    private Rect mRect;
    private Paint mPaint;
    private ArrayList<RectItem> mItems;

    private int widthOneRect;
    /**
     * Number of bars drawn; setCountQuestions keeps it equal to mItems.size().
     */
    private int countRectQuestions;
    private int betweenRectWidth;

    public RectView(Context context) {
        super(context);
        init();
        attrRectView(context, null);
    }

    public RectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
        attrRectView(context, attributeSet);
    }

    public RectView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
        attrRectView(context, attributeSet);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RectView(Context context, AttributeSet attributeSet, int i, int res) {
        super(context, attributeSet, i, res);
        init();
        attrRectView(context, attributeSet);
    }

    /**
     * Reads bar width and gap in pixels. When an attribute is absent, the fallbacks are 16dp and
     * 4dp converted with the display density, e.g. 32 and 8 px at density 2.
     */
    private void attrRectView(Context context, AttributeSet attributeSet) {
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.RectView, 0, 0);
        betweenRectWidth = typedArray.getDimensionPixelSize(R.styleable.RectView_widthBetweenRect,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        4, getContext().getResources().getDisplayMetrics()));
        widthOneRect = typedArray.getDimensionPixelSize(R.styleable.RectView_widthOneRect,
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16, getContext().getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    private void init() {
        mRect = new Rect();
        mPaint = new Paint();
        mItems = new ArrayList<>();
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setCountQuestions(int countQuestions) {
        countRectQuestions = countQuestions;
        // Clearing before refilling discards any earlier statuses, so every bar restarts at status
        // 0.
        mItems.clear();
        for (int i = 0; i<countQuestions; i++) {
            mItems.add(new RectItem());
        }
    }

    public void updateColorOneRect(int index, int answerState) {
        // Indices at or past the bar count are ignored rather than stored.
        if (mItems.size() > index) {
            mItems.get(index).status = answerState;
            invalidate();
        }
    }

    /**
     * Returns the statuses in bar order, e.g. [-1, -2, 0] after the first two bars were marked.
     */
    public ArrayList<Integer> getRectViewState() {
        ArrayList<Integer> states = new ArrayList<>();
        for (int i = 0; i<countRectQuestions; i++) {
            states.add(mItems.get(i).status);
        }
        return states;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strip's width counts one gap per bar, so 5 bars of 16 px with 4 px gaps give 100 px.
        // In a 300 px view, drawing then starts at 150 - 50 = 100.
        final int widthRectange = countRectQuestions * widthOneRect
                + countRectQuestions * betweenRectWidth;
        final int startRectangeWidth = getMeasuredWidth() / 2 - widthRectange / 2;

        int widthRect = startRectangeWidth;
        for (int index = 0; index < countRectQuestions; index++) {
            mRect.set(widthRect, 0, widthRect + widthOneRect,
                    canvas.getHeight());
            // Statuses 0 and -3 reapply alpha after setColor, because setColor also replaces the
            // alpha; 51 and 102 are 20% and 40% of 255. Statuses -1, -2 and -4 use the colour's
            // own alpha.
            if (mItems.get(index).status == 0) {
                mPaint.setColor(getContext().getResources().getColor(R.color.navBarElement));
                mPaint.setAlpha(51);
            }
            if (mItems.get(index).status == -1) {
                mPaint.setColor(getContext().getResources().getColor(R.color.correct));
            }
            if (mItems.get(index).status == -2) {
                mPaint.setColor(getContext().getResources().getColor(R.color.wrong));
            }
            if (mItems.get(index).status == -3) {
                mPaint.setColor(getContext().getResources().getColor(R.color.navBarElement));
                mPaint.setAlpha(102);
            }
            if (mItems.get(index).status == -4) {
                mPaint.setColor(getContext().getResources().getColor(R.color.secondary));
            }
            canvas.drawRect(mRect, mPaint);
            // Moves the left edge past this bar and one gap.
            widthRect += widthOneRect + betweenRectWidth;
        }
    }

    private static class RectItem {
        public int status;
    }
}
