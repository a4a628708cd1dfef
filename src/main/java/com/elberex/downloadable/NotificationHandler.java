package com.elberex.downloadable;

import android.support.v4.app.NotificationCompat;

/**
 * Adds to the download notification before it is shown, e.g. the intent it opens.
 */
public interface NotificationHandler {
    void onNotification(Downloadable downloadable, NotificationCompat.Builder builder);
}
