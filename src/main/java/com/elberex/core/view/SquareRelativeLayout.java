/*
 * RelativeLayout whose height is measured under the same spec as its width.
 */
package com.elberex.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/*
 * квадратный RelativeLayout
 * */
public class SquareRelativeLayout
        extends RelativeLayout
{
    public SquareRelativeLayout(Context context)
    {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Passing the width spec for both axes makes an exact width W also an exact height W; for
        // example, a cell 300 pixels wide comes out 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
