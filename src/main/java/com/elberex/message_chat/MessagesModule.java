/*
 * Registers the messages feature with the app core. It wraps the app router in the feature's own
 * router and acts as its own dependency container, so the @Provides methods below supply the
 * bindings its screens ask for. Sync goes through the admin-channel sync service, and the
 * new-materials count comes from the provider of cached admin messages. The module description is
 * built with this module's new-materials counter provider.
 */
package com.elberex.message_chat;

import android.content.Context;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.message_chat.service.admin_channel.MessagesApiService;
import com.elberex.message_chat.sync.AdminChannelSyncRetrofitApiInterface;
import com.elberex.message_chat.sync.AdminChannelSyncService;
import com.elberex.message_chat.sync.NotificationAdminChannel;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The messages module: news feed, admin-channel notifications and contact us. Its sync fetches the
 * admin channel; its new-materials count is the number of unread admin messages.
 */
public class MessagesModule extends ElberexModule<MessagesChatAndroidRouter, MessagesModuleArguments>
        implements DependencyContainer, ModuleSynchronizable {

    /**
     * Also returned by MessagesModuleDescription.getId, so the module and its description carry
     * the same id.
     */
    public static final int MODULE_ID = 43792;

    @Inject
    public MessagesModule(Router<Screen> router, Assembly assembly, AppEventBus eventBus) {
        super(new MessagesChatAndroidRouter(router), assembly, eventBus);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void build() {
    }

    @Override
    public DependencyContainer getDependencies() {
        return this;
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // Arguments are optional; when present, the router receives them before the module starts.
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        }
    }

    @Override
    public void syncData(UpdateListener listener) {
        // The sync service is taken from the assembly on each call, and the listener is passed to
        // it unchanged.
        assembly.getInstance(AdminChannelSyncService.class).sync(listener);
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // An empty list: this module has nothing to preload.
        return new ArrayList<>();
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        // The count of cached admin-channel messages whose new flag is still set.
        return assembly.getInstance(AdminChannelProvider.class).getUnreadCount();
    }

    @Provides
    public NotificationAdminChannel notificationAdminChannel(@AppContext Context context) {
        return new NotificationAdminChannelImpl(context);
    }

    @Provides
    public AdminChannelSyncRetrofitApiInterface adminChannelApi(MessagesApiService service) {
        return service;
    }

    @Provides
    public MessagesModuleDescription moduleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
        return new MessagesModuleDescription(context, configurationManager, getNewMaterialCounterProvider());
    }
}
