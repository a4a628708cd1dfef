/*
 * Queue progress listener that shows the running download in one notification. Start and each
 * progress step rebuild the notification with a 0–100 bar and let every registered handler add to
 * it before it is posted. Completion, stop, removal and error all cancel it. Every post uses the
 * same id, so each one replaces the last and only one download shows at a time.
 */
package com.elberex.downloadable;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.elberex.downloadable_android.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the running download's progress in a notification, removed when the download ends.
 */
public class NotificationProgressListener implements ProgressListener {
    private static final String CHANNEL_ID = "downloads";
    /**
     * A fixed id means notify always replaces the same notification, and cancel removes it
     * whichever downloadable it showed.
     */
    private static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final NotificationManager manager;
    /**
     * Copy-on-write, so a handler can be added while a notification is being built on another
     * thread.
     */
    private final List<NotificationHandler> handlers = new CopyOnWriteArrayList<>();

    public NotificationProgressListener(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating one that already exists only updates it, and low
        // importance posts without sound.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void addHandler(NotificationHandler handler) {
        handlers.add(handler);
    }

    private void show(Downloadable downloadable, int progress) {
        // The bar is determinate with a maximum of 100, matching the queue's percent. Ongoing
        // stops the user from swiping it away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(R.string.app_name))
                .setProgress(100, progress, false)
                .setOngoing(true);
        // Handlers run in the order they were added and may replace anything set above before the
        // notification is built.
        for (NotificationHandler handler : handlers) {
            handler.onNotification(downloadable, builder);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onStart(Downloadable downloadable) {
        show(downloadable, 0);
    }

    @Override
    public void onProgress(Downloadable downloadable, int progress) {
        show(downloadable, progress);
    }

    @Override
    public void onComplete(Downloadable downloadable) {
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void onStop(Downloadable downloadable) {
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void onRemove(Downloadable downloadable) {
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void onError(Downloadable downloadable, Throwable e) {
        manager.cancel(NOTIFICATION_ID);
    }
}
