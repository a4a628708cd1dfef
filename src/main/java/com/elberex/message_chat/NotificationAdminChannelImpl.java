/*
 * Shows and removes system notifications for admin channel messages. The show path turns the HTML
 * message into plain text and builds a launcher intent that carries the deep link. It then posts a
 * big-text notification under the caller's id on a channel named after the app package. clear
 * cancels by that same id. On Android O and later, the channel is created on first use.
 */
package com.elberex.message_chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;

import com.elberex.core.app.LauncherIntent;
import com.elberex.message_chat.sync.NotificationAdminChannel;

import javax.inject.Inject;

public class NotificationAdminChannelImpl implements NotificationAdminChannel {
    private final Context context;

    @Inject
    public NotificationAdminChannelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void showNotificationAdminChannel(int requestCode, String deepLink, int id, String title, String message) {
        // A null message posts nothing, while a null title is passed through.
        if (message == null) {
            return;
        }
        // Any failure while building or posting is only printed, so the caller never learns that
        // no notification appeared.
        try {
            String text = Html.fromHtml(message).toString();

            NotificationManagerCompat notificationManager = getNotificationService(context);

            // With FLAG_UPDATE_CURRENT, reusing a requestCode replaces the deep link of the
            // earlier pending intent, so each request code keeps only its latest target.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(context, requestCode, new LauncherIntent(deepLink), PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(text);
            String chanelId = getNotificationChanelId(context);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, chanelId);
            builder.setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(bigTextStyle)
                    .setAutoCancel(true)
                    .setChannelId(chanelId)
                    .setContentIntent(pendingIntent);

            // Binding the style to the builder makes bigTextStyle.build() return the builder's
            // full notification with the expanded text applied.
            bigTextStyle.setBuilder(builder);

            // Posting again with the same id replaces the shown notification, and clear(id)
            // removes it.
            notificationManager.notify(id, bigTextStyle.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clear(int id) {
        getNotificationService(context).cancel(id);
    }

    /**
     * The package name is both the channel id and its visible name. The channel is created only
     * when it is missing, and below O the id is just handed to the builder. If the system manager
     * is null, the id is returned without a channel being created.
     */
    private String getNotificationChanelId(Context context) {
        String NOTIFICATION_CHANNEL_ID = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // получаю стандартный менеджер уведомлений в Android
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // есть ли канал уведомлений с указанным именем?
                if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                    // создаю новый канал
                    NotificationChannel channel = new NotificationChannel(
                            NOTIFICATION_CHANNEL_ID,
                            NOTIFICATION_CHANNEL_ID,
                            NotificationManager.IMPORTANCE_DEFAULT
                    );
                    // регистрацию нового канала выполняет
                    // непосредственно система
                    notificationManager
                            .createNotificationChannel(channel);
                }
            }
        }
        return NOTIFICATION_CHANNEL_ID;
    }

    private NotificationManagerCompat getNotificationService(Context context) {
        return NotificationManagerCompat.from(context);
    }

}
