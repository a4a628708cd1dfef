/*
 * Positions and sizes a dialog's window. Both methods leave the dialog untouched when it has no
 * window yet.
 */
package com.elberex.core.utils;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    /**
     * Gravity picks the edge or corner of the screen, and x and y are pixel offsets from it,
     * written into the window's layout attributes.
     */
    public static void dialogToPositionWithGravity(Dialog dialog, int gravity, int xOffset, int yOffsetPx) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.x = xOffset;
        params.y = yOffsetPx;
        window.setAttributes(params);
    }

    /**
     * Sizes the dialog window to the given view's width; fullHeight stretches it to the screen's
     * height, otherwise it wraps its content.
     */
    public static void resizeDialogWindow(Dialog dialog, View view, boolean fullHeight) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A view that has not been laid out yet has width 0, so the window then spans the full
        // width.
        window.setLayout(view.getWidth() > 0 ? view.getWidth() : WindowManager.LayoutParams.MATCH_PARENT,
                fullHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
