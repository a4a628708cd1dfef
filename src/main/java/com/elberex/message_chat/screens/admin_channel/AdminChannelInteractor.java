/*
 * Loads admin channel messages and turns them into a display list that has day headers.
 * getMessages fetches from the server, replaces the local cache with read copies, and returns the
 * server beans grouped by day. getMessagesLocal builds the same kind of list from the cache for
 * offline use. clearIsNew reports the path as seen and then starts a channel sync.
 */
package com.elberex.message_chat.screens.admin_channel;

import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.message_chat.service.admin_channel.MessagesApiService;
import com.elberex.message_chat.sync.AdminChannelSyncService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

public class AdminChannelInteractor extends Interactor {

    private final MessagesApiService apiService;
    private final IsNewService isNewService;
    private final AdminChannelProvider channelProvider;
    public static final String MESSAGES_PATH = "messages";
    /**
     * Day and full month name in the device locale. SimpleDateFormat is not thread-safe, so
     * getFormatDate locks it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM", Locale.getDefault());
    private final AdminChannelSyncService adminChannelSyncService;
    /**
     * Seconds in a day, matching send_date in seconds.
     */
    public static final int DAY = 86_400;


    @Inject
    public AdminChannelInteractor(
            MessagesApiService apiService,
            IsNewService isNewService,
            AdminChannelProvider channelProvider,
            AdminChannelSyncService adminChannelSyncService
    ) {
        this.apiService = apiService;
        this.isNewService = isNewService;
        this.channelProvider = channelProvider;
        this.adminChannelSyncService = adminChannelSyncService;
    }

    public Single<List<Object>> getMessages() {
        return apiService
                .requestForGetMessages()
                .map(adminChannelBeans -> {
                    // The cache is wiped and then refilled, and every stored copy is marked read.
                    // The returned list keeps the server's is_new values, so the presenter can
                    // still tell which messages were new.
                    channelProvider.deleteAll();
                    List<AdminChannelBean> newBeans = new ArrayList<>(adminChannelBeans.size());
                    for (AdminChannelBean bean : adminChannelBeans) {
                        newBeans.add(bean.copyRead());
                    }
                    channelProvider.addList(newBeans);
                    return sortMessageByDate(adminChannelBeans);
                });
    }

    public List<Object> getMessagesLocal() {
        return sortMessageByDate(channelProvider.getList());
    }

    /**
     * Returns strings and beans mixed: a date header goes before the first bean of each new day.
     * The input order is kept as given. Example: in UTC, send_date 172800 and 180000 both give
     * day 2, so they share one header.
     */
    public List<Object> sortMessageByDate(List<AdminChannelBean> adminChannelBeans) {
        // The previous day index. A header goes in whenever a bean's day differs from it: days 5,
        // 5, 6 give header, bean, bean, header, bean.
        long id = 0;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < adminChannelBeans.size(); i++) {
            AdminChannelBean bean = adminChannelBeans.get(i);

            long sendDate = localDay(bean.send_date);
            if (id != sendDate) {
                id = sendDate;
                list.add(getFormatDate(bean));
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Day index of a send_date (seconds), counted in the device time zone, the same zone the
     * header text uses.
     */
    public static long localDay(long sendDate) {
        // getOffset takes and returns milliseconds, hence the conversions. For UTC+3 the offset is
        // 10800 s, so send_date 75600 (21:00 UTC on day 0) becomes 86400, which is day 1.
        return (sendDate + TimeZone.getDefault().getOffset(sendDate * 1000L) / 1000) / DAY;
    }

    public String getFormatDate(AdminChannelBean bean) {
        synchronized (dateFormat) {
            // Seconds are turned into milliseconds for Date.
            return dateFormat.format(new Date(bean.send_date * 1000));
        }
    }

    public void clearIsNew() {
        // An empty list is sent under the messages path, and only once that send calls back is the
        // channel sync started.
        isNewService.send(MESSAGES_PATH, Collections.emptyList(), () -> {
            adminChannelSyncService.sync(new EmptyUpdateListener());
        });
    }

    public void saveAsRead(int id) {
        channelProvider.saveAsRead(id);
    }
}
