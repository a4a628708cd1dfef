/*
 * Draws a small rectangle over the stock seek bar at each stored progress value. addMarker stores
 * a value and triggers a redraw, isMarkersPlaced reports whether any exist, and nothing in this
 * class removes a marker once added.
 */
package com.elberex.learn.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.elberex.learn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The video's seek bar with a marker at the moment of each interaction.
 */
public class VideoSeekBar extends AppCompatSeekBar {
    private final List<Integer> markers = new ArrayList<>();
    private final Paint markerPaint = new Paint();

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setColor(ContextCompat.getColor(context, R.color.video_marker));
    }

    /**
     * @param progress the marker's moment, in the bar's units (milliseconds)
     */
    public void addMarker(int progress) {
        markers.add(progress);
        invalidate();
    }

    public boolean isMarkersPlaced() {
        return !markers.isEmpty();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Marker positions are divided by getMax, so with a max of zero or less only the stock bar
        // is drawn.
        if (getMax() <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Half the marker's width, 2dp in pixels, e.g. 4px at density 2; each marker is 4dp wide
        // and 8dp tall, centred vertically.
        float half = getResources().getDisplayMetrics().density * 2;
        for (int marker : markers) {
            // Maps progress linearly onto the track between the paddings: with max 60000, marker
            // 15000 and a 400px track, x is paddingLeft + 100.
            float x = getPaddingLeft() + width * (float) marker / getMax();
            canvas.drawRect(x - half, getHeight() / 2f - half * 2, x + half, getHeight() / 2f + half * 2, markerPaint);
        }
    }
}
