/*
 * Keeps one Activity in a static field shared by every instance and builds print helpers from it
 * on first use. fromActivity stores the activity. For a new non-null activity it also registers an
 * application lifecycle callback that clears the field once that activity is destroyed.
 * getPrintHelper and getPrintManager read that field, so they need fromActivity to have been
 * called while the activity is alive. The helper and the manager are cached per instance and are
 * not rebuilt when the stored activity changes.
 */
package com.elberex.core.di;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.support.v4.print.PrintHelper;

public class ShareHelperProvider {

    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private PrintManager printManager;
    private PrintHelper printHelper;

    public PrintHelper getPrintHelper() {
        if (printHelper == null) {
            printHelper = new PrintHelper(activity);
        }
        return printHelper;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public PrintManager getPrintManager() {
        if (printManager == null) {
            printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        }
        return printManager;
    }

    public Activity getActivity() {
        return activity;
    }

    public void fromActivity(Activity activity) {
        // A callback is registered only for a non-null activity that differs from the stored one,
        // so calling again with the same activity adds no second callback; passing null just
        // clears the field.
        if (activity != null && activity != ShareHelperProvider.activity) {
            clearOnDestroy(activity);
        }
        ShareHelperProvider.activity = activity;
    }

    private static void clearOnDestroy(final Activity target) {
        final Application app = target.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                // The callback removes itself only when its own target is destroyed. It clears the
                // field only if no newer activity replaced it: after fromActivity(B), destroying A
                // leaves B stored.
                if (a == target) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    if (activity == target) {
                        activity = null;
                    }
                }
            }
        });
    }
}
