/*
 * Runs the admin channel step of background synchronisation. Only the two receive callbacks do
 * work: each gets the full message list through callAsyncAndWaitCompletion and passes it to
 * handleData. Every send, error and payload hook returns null, and local data is always reported
 * invalid. handleData may raise one notification for a new message, then fires a UI-thread
 * IsNewChanged event and stores the list.
 */
package com.elberex.message_chat.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.links.ElberexUri;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.message_chat.MessagesModule;
import com.elberex.message_chat.service.admin_channel.AdminChannelDto;
import com.elberex.message_chat.service.admin_channel.AdminChannelMessagesBean;

import java.util.List;

import javax.inject.Inject;

public class AdminChannelStateHandler extends BaseStateHandler<Object> {
    private final AdminChannelSyncStorage storage;
    private final AdminChannelSyncRetrofitApiInterface api;
    private final AppEventBus appEventBus;
    private final NotificationAdminChannel notificationAdminChannel;
    private final ConfigurationManager configurationManager;


    @Inject
    public AdminChannelStateHandler(AppEventBus appEventBus,
                                    AdminChannelSyncStorage storage,
                                    AdminChannelSyncRetrofitApiInterface api,
                                    NotificationAdminChannel notificationAdminChannel,
                                    ConfigurationManager configurationManager
    ) {
        super(appEventBus);
        this.appEventBus = appEventBus;
        this.storage = storage;
        this.api = api;
        this.notificationAdminChannel = notificationAdminChannel;
        this.configurationManager = configurationManager;
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty(Object data) {
        // Always true, whatever the argument, so local data is never reported as current.
        return true;
    }

    @Override
    public Object createPayload() {
        return null;
    }

    @Override
    protected Object handleReceiveErrors(Object data) {
        return null;
    }

    @Override
    protected Object handleSendErrors(Object data) {
        return null;
    }

    @Override
    protected Object receiveAllData(Object data) throws MaintenanceException, UpdateException, RequestException {
        // receiveAllData and receiveUpdates are identical: each waits for the full list from
        // getAllMessage, processes it in handleData and returns null as its payload.
        AdminChannelMessagesBean adminChannelBeanList = callAsyncAndWaitCompletion(api.getAllMessage());
        handleData(adminChannelBeanList.getMessages());
        return null;
    }

    @Override
    protected Object receiveUpdates(Object data) throws MaintenanceException, UpdateException, RequestException {
        AdminChannelMessagesBean adminChannelBeanList = callAsyncAndWaitCompletion(api.getAllMessage());
        handleData(adminChannelBeanList.getMessages());
        return null;
    }

    @Override
    protected Object sendData(Object data) {
        return null;
    }

    @Override
    public void onCancel() {

    }

    @Override
    protected Object createPayloadWithSendException(Object data, Exception ex) {
        return null;
    }

    @Override
    protected Object createPayloadWithReceiveException(Object data, Exception ex) {
        return null;
    }

    /**
     * Сохранение сообщений из админского канала в бд
     *
     * @param adminChannelBeanList сообщения
     */
    private void handleData(List<AdminChannelDto> adminChannelBeanList) {
        // Boolean.valueOf gives true only for the string "true", ignoring case, so a missing or
        // any other notification_type value enables the local notification.
        if (!Boolean.valueOf(configurationManager.getSettings().get("notification_type"))) {
            // Walks from the end of the list and stops at the first entry with isNew 1, so at most
            // one notification is shown, for the last new message in server order; for example
            // flags [1,0,1,0] notify for index 2.
            for (int i = adminChannelBeanList.size() - 1; i >= 0; i--) {
                AdminChannelDto adminChannelBean = adminChannelBeanList.get(i);
                if (adminChannelBean.getIsNew() == 1) {
                    ElberexUri uri = new ElberexUri("messages");
                    // The same constant id is passed on every call, so all admin channel
                    // notifications share one id.
                    int NOTIFICATION_ID = -19943112;
                    notificationAdminChannel.showNotificationAdminChannel(NOTIFICATION_ID,
                                                                                    uri.toString(),
                                                                                    adminChannelBean.getId(),
                                                                                    adminChannelBean.getTitle(),
                                                                                    adminChannelBean.getText());
                    break;
                }
            }
        }
        // The change event is fired before storage.saveData runs, and it fires whatever the
        // setting is and whether or not any message is new.
        appEventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(MessagesModule.MODULE_ID));
        storage.saveData(adminChannelBeanList);
    }
}
