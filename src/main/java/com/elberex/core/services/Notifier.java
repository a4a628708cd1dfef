/*
 * Static helpers show a message in a snackbar on the given view. The resource overload resolves
 * the text through the view's context and passes it on, and Length carries the Snackbar duration
 * to use.
 */
package com.elberex.core.services;

import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.elberex.core.ExtensionsKt;

/**
 * Shows a short message to the user in the app's snackbar.
 */
public class Notifier {

    public enum Length {
        LONG(Snackbar.LENGTH_LONG);

        private final int duration;

        Length(int duration) {
            this.duration = duration;
        }
    }

    public static void notify(View root, @StringRes int text, Length length) {
        notify(root, root.getContext().getString(text), length);
    }

    public static void notify(View root, String text, Length length) {
        ExtensionsKt.snackBar(root, text, length.duration);
    }
}
