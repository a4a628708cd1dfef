/*
 * Tutorial overlay: Builder.show creates it on top of a target ViewGroup, tints its background,
 * inflates a layout into it and wires the views that close it. On every layout pass the
 * highlighted views, looked up by id in the target or given directly, are collected, and onDraw
 * paints copies of them over the tint so they stand out. Clicking a close view calls the listener
 * and removes the overlay from its parent. Being clickable, the overlay keeps touches from
 * reaching the views beneath it.
 */
package com.elberex.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TutorialGroup
        extends RelativeLayout
{
    private OnCloseListener onCloseListener;
    private int[] continueIds;
    private int[] ids;
    private View visibleView;
    /**
     * Rebuilt by update on each layout; it holds null for an id that is not found or when nothing
     * was selected, and onDraw skips those.
     */
    private List<View> drawOnly = new ArrayList<>();
    private boolean considerToolbar;

    private ViewGroup targetView;

    public TutorialGroup(Context context)
    {
        super(context);
    }

    public TutorialGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TutorialGroup(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TutorialGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void setTargetView(ViewGroup targetView)
    {
        this.targetView = targetView;
    }

    public void setSelected(@IdRes int... ids)
    {
        this.ids = ids;
    }

    public void setSelected(View visibleView)
    {
        this.visibleView = visibleView;
    }

    /**
     * Removes the overlay from the target given at build time without calling the close listener,
     * unlike cancel.
     */
    public void removeView()
    {
        if (targetView != null)
            targetView.removeView(this);
    }

    private void update()
    {
        drawOnly.clear();
        // Ids are looked up in the whole target tree, so targetView must be set before the first
        // layout; a non-null id array takes priority over visibleView.
        if (ids != null)
            for (int id : ids)
            {
                drawOnly.add(targetView.findViewById(id));
            }
        else
            drawOnly.add(visibleView);
    }

    public void cancel()
    {
        if (onCloseListener != null)
            onCloseListener.onClose();

        // The listener runs before removal, and the overlay leaves whatever parent holds it at
        // that moment.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
            parent.removeView(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        update();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // View.draw calls onDraw before drawing children, so these copies sit above the tint but
        // below the inflated layout's views.
        for (View draw : drawOnly)
        {
            if (draw != null)
                drawView(canvas, draw);
        }
    }

    private void drawView(Canvas canvas, View draw)
    {
        int actionBarSize = 0;
        if (considerToolbar)
        {
            TypedValue tv = new TypedValue();

            getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarSize = (int) tv.getDimension(getContext().getResources().getDisplayMetrics());
        }
        canvas.save();
        // getLeft and getTop are relative to the view's own parent, so the copy lands over the
        // original only when that parent's origin matches the overlay's, shifted down by the
        // theme's action bar height when considerToolbar is set.
        canvas.translate(draw.getLeft(), draw.getTop() + actionBarSize);
        draw.draw(canvas);
        canvas.restore();
    }

    private void setContinue(int[] continueIds)
    {
        this.continueIds = continueIds;
    }

    private void requestContinue()
    {
        if (continueIds != null)
            for (int id : continueIds)
            {
                // Looks only in the overlay's own tree, that is the inflated layout, so it must
                // run after inflation; ids that are not found are skipped.
                View view = TutorialGroup.this.findViewById(id);
                if (view != null)
                    view.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            cancel();
                        }
                    });
            }
    }

    private void setOnCloseListener(OnCloseListener onClose)
    {
        this.onCloseListener = onClose;
    }

    private void setConsiderToolbar(boolean considerToolbar)
    {
        this.considerToolbar = considerToolbar;
    }

    public interface OnCloseListener
    {
        void onClose();
    }

    public static class Builder
    {
        //cancel views id
        private int[] continueIds;
        private int[] ids;
        private View visibleView;
        @LayoutRes
        private int layer;
        private boolean considerToolbar;
        private OnCloseListener listener;
        private int background;

        public static Builder create()
        {
            return new Builder();
        }

        public Builder select(@IdRes int... ids)
        {
            this.ids = ids;
            return this;
        }

        public Builder select(View view)
        {
            this.visibleView = view;
            return this;
        }

        public Builder drawOver(@LayoutRes int layer)
        {
            this.layer = layer;
            return this;
        }

        public Builder considerToolbar()
        {
            this.considerToolbar = true;
            return this;
        }

        public Builder fade(float percent)
        {
            // A percent from 0 to 1 becomes a black alpha, truncated: 0.7 gives 178. Without fade
            // the color stays 0, fully transparent.
            background = Color.argb((int) (percent * 255), 0, 0, 0);
            return this;
        }

        public TutorialGroup show(ViewGroup target)
        {
            // Order matters: the target is set before addView so the first layout can resolve ids,
            // and the layout is inflated before requestContinue so the close views exist. drawOver
            // must have been called, since the default layer 0 names no layout.
            TutorialGroup tg = new TutorialGroup(target.getContext());
            tg.setTargetView(target);
            // A view passed to select wins over ids; with neither, nothing is highlighted.
            if (visibleView != null)
                tg.setSelected(visibleView);
            else
                tg.setSelected(ids);
            tg.setConsiderToolbar(considerToolbar);
            tg.setContinue(continueIds);
            tg.setOnCloseListener(listener);
            tg.setBackgroundColor(background);
            LayoutInflater.from(target.getContext()).inflate(layer, tg);
            tg.requestContinue();
            tg.setClickable(true);
            target.addView(tg);
            return tg;
        }

        //views that close the tutorial on click
        public Builder continueOn(@IdRes int... id)
        {
            this.continueIds = id;
            return this;
        }

        public Builder onClose(OnCloseListener listener)
        {
            this.listener = listener;
            return this;
        }
    }
}
