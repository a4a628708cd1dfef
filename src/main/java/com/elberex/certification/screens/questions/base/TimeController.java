package com.elberex.certification.screens.questions.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts a test's remaining seconds down on the main thread, once a second while resumed.
 */
public class TimeController {

    public interface Listener {
        void onTime(long seconds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;
    private boolean running;
    private Listener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            seconds--;
            if (seconds <= 0) {
                running = false;
            } else {
                handler.postDelayed(this, 1000);
            }
            listener.onTime(Math.max(seconds, 0));
        }
    };

    /**
     * Sets the time left and reports it at once; counting starts with resume.
     */
    public void start(long seconds, Listener listener) {
        pause();
        this.seconds = seconds;
        this.listener = listener;
        listener.onTime(seconds);
    }

    public void resume() {
        if (!running && seconds > 0 && listener != null) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
