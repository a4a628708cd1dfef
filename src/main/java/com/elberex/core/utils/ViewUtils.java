package com.elberex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

    /**
     * A snapshot of the view as it is drawn now.
     */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap scaled to cover the rectangle and cropped to it from the centre.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, Rect rect) {
        int width = Math.max(rect.width(), 1);
        int height = Math.max(rect.height(), 1);
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(Math.round(bitmap.getWidth() * scale), width),
                Math.max(Math.round(bitmap.getHeight() * scale), height), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }

    public static void fadeIn(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).start();
    }

    /**
     * Lays out a view that is not on screen and draws it into a drawable (e.g. a menu icon).
     */
    public static Drawable convertLayoutToImage(Context context, View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return new BitmapDrawable(context.getResources(), createBitmapFromView(view));
    }
}
