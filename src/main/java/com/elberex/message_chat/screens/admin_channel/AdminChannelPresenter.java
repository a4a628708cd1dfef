/*
 * Runs the admin channel screen. When it is shown, it listens for app events, announces that the
 * channel was opened, syncs and clears the is-new state. A sync fetches on the IO scheduler and
 * falls back to the cache on error. It then resets the unread badges, reverses the list to newest
 * first and hands it to the view. While shown, a NewMessage event for this module prepends the
 * bean live, with a day header when the day changes, and SyncDone starts a new fetch.
 */
package com.elberex.message_chat.screens.admin_channel;

import android.support.annotation.Nullable;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.IsNewListener;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.message_chat.MessagesChatAndroidRouter;
import com.elberex.message_chat.MessagesModule;
import com.elberex.message_chat.data.MessagesEvents;
import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.message_chat.service.NewMessage;
import com.elberex.message_chat.sync.NotificationAdminChannel;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class AdminChannelPresenter
        extends ListPresenter<MessagesChatAndroidRouter,
        AdminChannelAndroidView,
        AdminChannelInteractor,
        ScreenArguments> implements AppEventListener {

    private final Scheduler mainThread;
    /**
     * The display list, newest first: index 0 is the bottom row. It holds both header strings and
     * beans.
     */
    private final List<Object> messages = new ArrayList<>();
    private final AnalyticTracker tracker;
    private final AppEventBus appEventBus;
    @Nullable
    private IsNewListener isNewListener;
    private final NotificationAdminChannel adminNotificationChanel;

    @Inject
    public AdminChannelPresenter(
            AnalyticTracker tracker,
            @MainThread Scheduler mainThread,
            AppEventBus appEventBus,
            NotificationAdminChannel adminNotificationChanel
    ) {
        this.mainThread = mainThread;
        this.tracker = tracker;
        this.appEventBus = appEventBus;
        this.adminNotificationChanel = adminNotificationChanel;
    }

    public void onSyncClick() {
        addDisposable(getInteractor()
                .getMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe(disposable -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe((it, error) -> {

                    messages.clear();
                    if (error != null) {
                        getView().showToastInternetError();
                        // The offline fallback reads cached copies, and all of them are stored as
                        // read, so no notification is cleared on this path.
                        messages.addAll(getInteractor().getMessagesLocal());
                    } else {
                        messages.addAll(it);

                        for (Object m : messages) {
                            // Each message the server still marks as new has its notification
                            // removed, with the bean id used as the notification id.
                            if (m instanceof AdminChannelBean && ((AdminChannelBean) m).is_new == 1) {
                                adminNotificationChanel.clear(((AdminChannelBean) m).id);
                            }
                        }
                    }

                    if (isNewListener != null) {
                        // Unread counts for tabs 1 and 2 drop to 0 after every sync, whether it
                        // succeeded or not.
                        isNewListener.isNewChanged(1, 0);
                        isNewListener.isNewChanged(2, 0);
                    }

                    appEventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(MessagesModule.MODULE_ID));

                    // The grouped list has each header before its beans, and reversing puts the
                    // header after them. For example [H, a, b] becomes [b, a, H], which the
                    // reversed layout draws top to bottom as H, a, b.
                    Collections.reverse(messages);

                    getView().setMessageList(messages);

                    getView().scrollDown();
                }));

    }

    public void onMessageClick(AdminChannelBean bean) {
        getView().showCopyAlert(bean.text);
    }

    @Override
    public void showed() {
        super.showed();
        // Events are received only between showed and hided, which removes this listener again.
        appEventBus.addListener(this);

        tracker.sendAction("messages_notifications_view_btn");
        getView().hideKeyboard();
        appEventBus.fireEventOnUiThread(new MessagesEvents.OpenNotificationAdminChannel());
        onSyncClick();
        getInteractor().clearIsNew();
    }

    @Override
    public void hided() {
        super.hided();
        appEventBus.removeListener(this);
        getInteractor().clearIsNew();
    }

    public void setIsNewListener(@Nullable IsNewListener isNewListener) {
        this.isNewListener = isNewListener;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof NewMessage && ((NewMessage) event).getModuleId() == MessagesModule.MODULE_ID) {
            AdminChannelBean bean = ((NewMessage) event).getBean();
            // The message arrived while the screen is visible, so it is stored as read at once.
            getInteractor().saveAsRead(bean.id);
            if (needAddDate(bean.send_date)) {
                // The header goes in at 0 first, and the bean then pushes it to index 1, so on
                // screen the header sits just above the bean. Each insert is reported to the view
                // on its own.
                messages.add(0, getInteractor().getFormatDate(bean));
                getView().notifyInserted();
            }
            messages.add(0, bean);
            getView().notifyInserted();
        } else if (event instanceof CoreEvents.SyncDone) {
            onSyncClick();
        }
    }

    /**
     * True when the list is empty, or when its first item is not a bean. Otherwise it compares
     * day indices in the device time zone; in UTC, e.g. 86399 (day 0) and 86400 (day 1) differ.
     */
    private boolean needAddDate(long date) {
        if (messages.size() > 0) {
            Object m = messages.get(0);
            if (m instanceof AdminChannelBean) {
                return formattedDate(((AdminChannelBean) m).send_date) != formattedDate(date);
            }
            return true;
        } else {
            return true;
        }
    }

    private long formattedDate(long date) {
        return AdminChannelInteractor.localDay(date);
    }
}
