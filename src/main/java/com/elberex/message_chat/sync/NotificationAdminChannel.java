package com.elberex.message_chat.sync;

/**
 * Shows and clears admin channel notifications by id; the state handler passes a link, the message
 * id, a title and text.
 */
public interface NotificationAdminChannel {
    void showNotificationAdminChannel(int notificationId,
                                      String link,
                                      int eventId,
                                      String title,
                                      String text);

    void clear(int notificationId);
}
