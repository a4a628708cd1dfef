package com.eightbitlab.supportrenderscriptblur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the RenderScript blur library (not served by the registry, and RenderScript has no
 * host runtime): hands the bitmap back unblurred, so the blurred header shows the picture itself.
 */
public class SupportRenderScriptBlur {

    public SupportRenderScriptBlur(Context context) {
    }

    public Bitmap blur(Bitmap bitmap, float radius) {
        return bitmap;
    }

    public void destroy() {
    }
}
