/*
 * Compound widget that shows the user's point total and an orders entry with a separate indicator
 * dot. Every constructor ends by calling prepare, which inflates status_store into this
 * FrameLayout and caches three child views. The public setters write straight to those cached
 * views, so they depend on prepare having run during construction.
 */
package com.elberex.gift_store.widgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elberex.gift_store.R;

public class StoreStatusView extends FrameLayout {

    private TextView points;
    private View ordersPointView;
    private View ordersView;

    public StoreStatusView(@NonNull Context context) {
        super(context);
        prepare();
    }

    public StoreStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        prepare();
    }

    public StoreStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare();
    }

    /**
     * The four-argument FrameLayout constructor only exists from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StoreStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        prepare();
    }

    private void prepare(){
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below search the freshly inflated children.
        View v = inflate(getContext(), R.layout.status_store, this);
        points = v.findViewById(R.id.user_points);
        ordersPointView = v.findViewById(R.id.has_orders);
        ordersView = v.findViewById(R.id.orders);

    }

    /**
     * Only calls the superclass; all setup already happens in prepare.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setUserPoints(long points){
        // The plural form is chosen from the value narrowed to int, while the full long is passed
        // as the format argument; for example, 5 selects the plural form for 5 and formats 5 into
        // it.
        this.points.setText(getContext().getResources().getQuantityString(R.plurals.common_point_number_text, (int)points, points));
    }

    public void setOrdersVisible(boolean isVisible){
        if(isVisible){
            // Only the has_orders indicator is toggled; GONE also removes it from layout
            // measurement, unlike INVISIBLE.
            ordersPointView.setVisibility(VISIBLE);
        }else{
            ordersPointView.setVisibility(GONE);
        }

    }

    public void setOnOrdersClickListener(OnClickListener listener){
        // The listener is attached to the orders child view only, not to the whole widget.
        ordersView.setOnClickListener(listener);

    }
}
