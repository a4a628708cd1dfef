/*
 * Registers an activity lifecycle callback on the application when constructed, so it sees every
 * activity stop in the process. A stop counts only while the flag is set and a leave listener
 * exists. After the listener fires, the handler stays off until setActivated(true) is called
 * again.
 */
package com.elberex.certification.screens.questions.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * While activated, leaving the app (its activity stops) ends the running test through the leave
 * listener: a strict-mode attempt can't be paused midway.
 */
@Singleton
public class StrictModeHandler {
    private boolean activated;
    private Runnable onLeaveListener;

    /**
     * Being a singleton matters: each construction registers one more callback that is never
     * removed.
     */
    @Inject
    public StrictModeHandler(@AppContext Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                // Stops caused by a configuration change, such as a rotation, are skipped so they
                // do not end the test.
                if (activated && onLeaveListener != null && !activity.isChangingConfigurations()) {
                    // Cleared before running so a later stop cannot fire the listener twice.
                    activated = false;
                    onLeaveListener.run();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setOnLeaveListener(Runnable onLeaveListener) {
        this.onLeaveListener = onLeaveListener;
    }
}
