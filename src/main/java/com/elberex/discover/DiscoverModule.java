/*
 * Plugs the discover materials feature into the app: it supplies the DAO and context service
 * dependencies, passes start arguments to the router, syncs materials and raises reminder events
 * for new ones. updateLocalDataState scans the stored beans and fires a new-material event for
 * each new one. Ids found while no reminder manager is attached are queued in newDiscoverIds, and
 * attachReminder flushes them later. syncData runs GetAllMaterialsAction, then
 * updateLocalDataState, before it reports the end of the update. A DataDrop event clears the three
 * discover tables.
 */
package com.elberex.discover;

import android.content.Context;

import com.elberex.ReminderManager;
import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.services.links.ElberexUri;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.data.Reminder;
import com.elberex.discover.actions.GetAllMaterialsAction;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.data.providers.DiscoverIsNewProvider;
import com.elberex.discover.data.providers.DiscoversCategoryProvider;
import com.elberex.discover.data.providers.DiscoversProvider;
import com.elberex.discover.services.DiscoverContextInteractorService;
import com.elberex.discover.services.IDiscoverContextInteractorService;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

/**
 * Acts both as a synchronizable module and as the reminder handler for the new_material and
 * can_improve_material_statistics reminder types.
 */
public class DiscoverModule extends ElberexModule<DiscoverRouter, DiscoverModuleArguments> implements ModuleSynchronizable, ReminderHandler {

    //id модуля
    public static final int MODULE_ID = 43784;
    /**
     * Base link name for reminder URIs; ViewAction also uses it as the key when it sends is-new
     * changes.
     */
    public static final String LINK_DISCOVERS = "discovers";

    /**
     * Reminder type strings accepted by isTypeForModule; registerPeriodsWithType maps them to the
     * numeric types below.
     */
    public static final String NEW_MATERIAL = "new_material";
    /**
     * Query parameter name that carries the material id in the reminder link.
     */
    public static final String REMINDER_FIELD_ID = "id";
    public static final String CAN_IMPROVE_MATERIAL_STATISTICS = "can_improve_material_statistics";

    /**
     * Numeric reminder types passed to ReminderManager; any unknown type string maps to -1
     * instead.
     */
    public static final int TYPE_MATERIAL_NEW = 2230;
    public static final int TYPE_MATERIAL_CAN_IMPROVE = 2231;

    /**
     * Stays null until attachReminder sets it; while it is null, fire returns false and ids are
     * queued.
     */
    private ReminderManager reminderManager;
    /**
     * Ids of new materials seen before a manager was attached; attachReminder fires and empties
     * this list.
     */
    private List<Integer> newDiscoverIds = new ArrayList<>();


    public DiscoverModule(DiscoverRouter router, Assembly assembly, AppEventBus bus) {
        super(router, assembly, bus);
    }

    @Override
    public void build() {

    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    /**
     * Arguments are optional; without them the router is not asked to open a specific screen.
     */
    @Override
    public void beforeStart() {
        super.beforeStart();
            if (getArguments() != null) {
                getRouter().handleModuleArguments(getArguments());
            }
    }

    @Override
    public DependencyContainer getDependencies() {
        // Both providers are marked @Singleton; the DAO provider also carries the @DiscoverDao
        // qualifier, which separates it from other DaoProvider bindings.
        return new DependencyContainer() {

            @DiscoverDao
            @Provides
            @Singleton
            DaoProvider provideDiscoverDB(@AppContext Context context) {
                return new DiscoverDaoProvider(context);
            }

            @Provides
            @Singleton
            IDiscoverContextInteractorService providesContextService(@AppContext Context context, NetworkStateProvider networkStateProvider) {
                return new DiscoverContextInteractorService(context, networkStateProvider);
            }

        };
    }

    @Override
    public void attachReminder(ReminderManager reminderManager) {
        // Only the first manager is kept, but every call still flushes the queue.
        if (this.reminderManager == null) {
            this.reminderManager = reminderManager;
        }
        // Fires events for materials seen while no manager was attached, then clears the queue so
        // a later attach does not fire them again.
        fireIfNeed(newDiscoverIds, TYPE_MATERIAL_NEW);
        newDiscoverIds.clear();
    }

    @Override
    public boolean isTypeForModule(String type) {
        // equals is called on type, so a null type throws NullPointerException.
        return type.equals(NEW_MATERIAL) || type.equals(CAN_IMPROVE_MATERIAL_STATISTICS);
    }

    @Override
    public void registerPeriodsWithType(String type, List<Reminder> reminders) {
        // Example: "can_improve_material_statistics" registers as 2231, "new_material" as 2230,
        // and anything else as -1. This needs attachReminder to have set the manager first.
        reminderManager.registerReminders(
                type.equals(CAN_IMPROVE_MATERIAL_STATISTICS) ?
                        TYPE_MATERIAL_CAN_IMPROVE : type.equals(NEW_MATERIAL) ? TYPE_MATERIAL_NEW : -1, reminders
        );
    }

    @Override
    public void updateLocalDataState() {
        // Any exception, such as a failing provider, is swallowed, so the method can finish having
        // fired no events.
        try {
            // Reads through the application-wide assembly rather than the module's own assembly
            // field.
            List<DiscoverBean> beans = BaseApp.getApplication().getAssembly().getInstance(DiscoversProvider.class).getList();
            for (DiscoverBean bean : beans) {
                if (bean.isNew()) {
                    // fire returns false only when no manager is attached, and those ids then wait
                    // in newDiscoverIds. The list is not de-duplicated, so running this again
                    // before an attach adds the same id twice.
                    if (!fire(bean.getId(), TYPE_MATERIAL_NEW)) {
                        newDiscoverIds.add(bean.getId());
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public ReminderParams getObjectForType(String type, int id) {
        // When the provider has no name for the id, the method returns null and builds no link.
        String discoverName = assembly.getInstance(DiscoversProvider.class).getDiscoverName(id);
        if (discoverName != null) {
            // The link points to the discovers route, with the material id in the id parameter.
            ElberexUri uri = new ElberexUri(LINK_DISCOVERS);
            uri.addParam(REMINDER_FIELD_ID, String.valueOf(id));
            return new ReminderParams(discoverName, uri.toString());
        }
        return null;
    }

    @Override
    public void syncData(UpdateListener updateListener) {
        // The emitted list is not used here; local data is rescanned only after a successful
        // fetch, and a failure goes to onError instead.
        assembly.getInstance(GetAllMaterialsAction.class).execute()
                .subscribe(discovers -> {
                    updateLocalDataState();
                    updateListener.onEndUpdate();
                }, error -> updateListener.onError((Exception) error));
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // This module preloads no downloadable content.
        return Collections.emptyList();
    }

    /**
     * Calls reminderManager directly, so it relies on attachReminder having set the manager; the
     * size check only skips an empty loop.
     */
    private void fireIfNeed(List<Integer> ids, final int type) {
        if (ids.size() > 0) {
            for (int id : ids) {
                reminderManager.fireEvent(type, id);
            }
        }
    }

    /**
     * The return value tells the caller whether a manager received the event; false means the
     * caller should queue the id.
     */
    private boolean fire (Integer id, final int type) {
        if (reminderManager != null) {
            reminderManager.fireEvent(type, id);
            return true;
        }
        return false;
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // Adds to the listeners from the parent instead of replacing them.
        List<AppEventListener> eventListeners = super.getModuleEventListener();
        eventListeners.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                // Only DataDrop is handled; every other event is ignored.
                if (event instanceof CoreEvents.DataDrop) {
                    dropData();
                }
            }
        });
        return eventListeners;
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        // Asks the provider for a fresh count on every call.
        return assembly.getInstance(DiscoversProvider.class).getNewMaterialsCount();
    }

    private void dropData() {
        // Deletes materials, then categories, then is-new records. A failure stops the remaining
        // deletions, and the error is only printed.
        try {
            assembly.getInstance(DiscoversProvider.class).deleteAll();
            assembly.getInstance(DiscoversCategoryProvider.class).deleteAll();
            assembly.getInstance(DiscoverIsNewProvider.class).deleteAll();
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
