/*
 * Runs the learn module: it syncs the trainings and raises a reminder for each training marked
 * new. When the module starts with arguments, the router opens the requested screen; when it
 * starts without them, a background sync runs. After each module sync, updateLocalDataState goes
 * through the stored trainings. For each new one it fires a reminder event, or it queues the id
 * while no ReminderManager is attached. attachReminder then fires and clears that queue. A
 * DataDrop event on the app bus empties the learn storage.
 */
package com.elberex.learn;

import android.content.Context;

import com.elberex.ReminderManager;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.links.ElberexUri;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.data.Reminder;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.services.LearnContextInteractorService;
import com.elberex.learn.services.LearnContextInteractorServiceImpl;
import com.elberex.learn.services.api.LearnApiInteractorService;
import com.elberex.learn.services.api.LearnApiInteractorServiceInterface;
import com.elberex.learn.services.sync.LearnSyncStorage;
import com.elberex.learn.services.sync.LearnSynchronizationService;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * Module of the trainings (courses): syncs them, counts new ones, and raises a reminder of type
 * TYPE_TRAINING_NEW for each new training.
 */
public class LearnModule extends ElberexModule<LearnAndroidRouter, LearnModuleArguments> implements ModuleSynchronizable, ReminderHandler {
    public static final int MODULE_ID = 43783;
    public static final String LINK_TRAININGS = "trainings";
    public static final String LINK_COURSES = "courses";

    /**
     * Reminder type string that isTypeForModule accepts. It maps to the int type
     * TYPE_TRAINING_NEW.
     */
    public static final String NEW_TRAINING = "new_training";
    /**
     * Name of the URI parameter that carries the training id in reminder links.
     */
    public static final String REMINDER_FIELD_ID = "id";
    public static final int TYPE_TRAINING_NEW = 2220;

    /**
     * Null until attachReminder is called. While it is null, updateLocalDataState queues ids
     * instead of firing them.
     */
    private ReminderManager reminderManager;
    /**
     * Ids of new trainings found while no ReminderManager was attached; attachReminder fires and
     * then clears them.
     */
    private final List<Integer> newTrainingIds = new ArrayList<>();

    public LearnModule(LearnAndroidRouter router, Assembly assembly, AppEventBus bus) {
        super(router, assembly, bus);
    }

    @Override
    public void build() {

    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // With arguments the router opens the requested screen; without them a background sync
        // runs.
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        } else {
            assembly.getInstance(LearnSynchronizationService.class).sync(new EmptyUpdateListener());
        }
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {

            // A singleton qualified with LearnDao, so learn code that asks for a DaoProvider with
            // this qualifier gets this one database provider.
            @LearnDao
            @Provides
            @Singleton
            DaoProvider provideLearnDB(@AppContext Context context) {
                return new LearnDaoProvider(context);
            }

            @Provides
            @Singleton
            LearnContextInteractorService provideContextService(@AppContext Context context, DownloadServiceBinder binder,
                                                                NetworkStateProvider networkStateProvider) {
                return new LearnContextInteractorServiceImpl(context, binder, networkStateProvider);
            }

            // Has no @Singleton, so each injection builds a new API service.
            @Provides
            LearnApiInteractorServiceInterface provideApi(@BaseUrl String baseUrl, OkHttpClient okHttpClient, AppEventBus eventBus) {
                return new LearnApiInteractorService(baseUrl, okHttpClient, eventBus);
            }

            @Provides
            Logger provideLogger() {
                return LoggerFactory.getLogger("Learn module log");
            }

            // The tab's counter is this module's count of new trainings.
            @Provides
            LearnModuleDescription provideModuleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
                return new LearnModuleDescription(context, configurationManager, getNewMaterialCounterProvider());
            }
        };
    }

    @Override
    public void attachReminder(ReminderManager reminderManager) {
        // Only the first manager passed in is kept for later calls, though the queued ids are
        // fired on the manager given in this call.
        if (this.reminderManager == null) {
            this.reminderManager = reminderManager;
        }
        for (int id : newTrainingIds) {
            reminderManager.fireEvent(TYPE_TRAINING_NEW, id);
        }
        // Clearing the queue stops a later attach from firing the same ids a second time.
        newTrainingIds.clear();
    }

    @Override
    public boolean isTypeForModule(String type) {
        return type.equals(NEW_TRAINING);
    }

    @Override
    public void registerPeriodsWithType(String type, List<Reminder> reminders) {
        // The type string is ignored, and every reminder is registered under TYPE_TRAINING_NEW.
        reminderManager.registerReminders(TYPE_TRAINING_NEW, reminders);
    }

    @Override
    public void updateLocalDataState() {
        // Fires a reminder for each new training, or queues its id when no manager is attached.
        for (Training training : assembly.getInstance(TrainingProvider.class).getList()) {
            // Nothing records which trainings have already fired, so a training still marked new
            // fires again on each call.
            if (training.isNew) {
                if (reminderManager != null) {
                    reminderManager.fireEvent(TYPE_TRAINING_NEW, training.id);
                } else {
                    newTrainingIds.add(training.id);
                }
            }
        }
    }

    /**
     * Returns null when no training with this id is stored.
     */
    @Override
    public ReminderParams getObjectForType(String type, int id) {
        // The type is ignored. For id 15, the reminder link is LINK_COURSES with parameter id=15,
        // and the training's name is its title.
        String name = assembly.getInstance(TrainingProvider.class).getTrainingName(id);
        if (name != null) {
            ElberexUri uri = new ElberexUri(LINK_COURSES);
            uri.addParam(REMINDER_FIELD_ID, String.valueOf(id));
            return new ReminderParams(name, uri.toString());
        }
        return null;
    }

    @Override
    public void syncData(UpdateListener updateListener) {
        assembly.getInstance(LearnSynchronizationService.class).sync(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                // Local state is updated before the caller hears of the end, so reminders and
                // queued ids are in place when onEndUpdate runs. On an error, no update is made.
                updateLocalDataState();
                updateListener.onEndUpdate();
            }

            @Override
            public void onError(Exception e) {
                updateListener.onError(e);
            }
        });
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // This module gives the preloader nothing.
        return Collections.emptyList();
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // Adds to the list from the base class, so the base listeners stay in place.
        List<AppEventListener> eventListeners = super.getModuleEventListener();
        eventListeners.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                // A DataDrop event wipes every local learn table.
                if (event instanceof CoreEvents.DataDrop) {
                    assembly.getInstance(LearnSyncStorage.class).dropAll();
                }
            }
        });
        return eventListeners;
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        // Counts the new trainings across all trainings in the local store.
        return assembly.getInstance(TrainingProvider.class).getCountNewAllTrainings();
    }
}
