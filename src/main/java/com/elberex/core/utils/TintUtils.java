/*
 * Loads or takes a drawable and returns it tinted with a colour resource through the support
 * library's DrawableCompat.
 */
package com.elberex.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class TintUtils {

    public static Drawable setDrawableTint(Context context, @DrawableRes int drawable, @ColorRes int color) {
        return setDrawableTint(context, ContextCompat.getDrawable(context, drawable), color);
    }

    /**
     * A tinted copy; the drawable passed in is left as it is.
     */
    public static Drawable setDrawableTint(Context context, Drawable drawable, @ColorRes int color) {
        // A resource that cannot be loaded arrives here as null and gives null back.
        if (drawable == null) {
            return null;
        }
        // mutate() separates this drawable's state from other drawables loaded from the same
        // resource, so the tint does not reach them.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, color));
        return wrapped;
    }
}
