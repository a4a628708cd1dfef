package com.elberex.core.services.reminder;

/**
 * What a reminder shows: its title and the app link it opens.
 */
public class ReminderParams {
    private final String title;
    private final String deepLinkUri;

    public ReminderParams(String title, String deepLinkUri) {
        this.title = title;
        this.deepLinkUri = deepLinkUri;
    }

    public String getTitle() {
        return title;
    }

    public String getDeepLinkUri() {
        return deepLinkUri;
    }
}
