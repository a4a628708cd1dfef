/*
 * Entry point of the rating module. It exposes the module id and link constants, routes start-up
 * arguments to the router, and reports the new-badge count from the key-value store. On sync it
 * checks the "achievements" entry of the configuration and, when that module is available, runs
 * the rewards sync service. It also supplies the module's dependency bindings: a logger, a
 * singleton DAO provider, the module description and the context interactor service.
 */
package com.elberex.rating;

import android.content.Context;

import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.modules.ModuleManager;
import com.elberex.objectstore.DaoProvider;
import com.elberex.rating.data.RatingDao;
import com.elberex.rating.data.sync.RewardsSyncService;
import com.elberex.rating.services.RatingContextInteractorService;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RatingModule extends ElberexModule<RatingAndroidRouter, RatingModuleArguments> implements ModuleSynchronizable {
    public static final int MODULE_ID = 43800;
    /**
     * Category value in RatingModuleArguments that makes the router open the rewards tab on start.
     */
    public static final String LINK_BADGES = "badges";
    public static final String LINK_RATING = "ratings";

    public RatingModule(RatingAndroidRouter router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly, eventBus);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void build() {
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // Modules started without arguments keep whatever screen the router shows by default.
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        }
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        // Reads the count stored under this key; the value is read here and is written by other
        // code.
        return assembly.getInstance(KeyValueStore.class).getInt("rewards_item_new_count");
    }

    @Override
    public void syncData(UpdateListener listener) throws InterruptedException {
        // Defaults to enabled, so a missing configuration manager, a null module list or no
        // "achievements" entry still lets rewards sync run.
        final boolean[] rewardsEnabled = new boolean[]{true};
        ConfigurationManager manager = assembly.getInstance(ConfigurationManager.class);
        if (manager != null) {
            List<ConfigurationBean.ConfigurationModule> modules = manager.getModules();
            if (modules != null) {
                for (ConfigurationBean.ConfigurationModule module : modules) {
                    // If several entries share the key, the last one in the list decides.
                    if (module.key.equals("achievements")) {
                        rewardsEnabled[0] = module.available;
                    }
                }
            }
        }
        if (!rewardsEnabled[0]) {
            // With rewards disabled, the caller is told the update ended without any sync taking
            // place.
            listener.onEndUpdate();
            return;
        }
        // The sync service comes from the application-wide assembly, not from this module's
        // assembly field.
        BaseApp.getApplication().getAssembly().getInstance(RewardsSyncService.class).sync(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                listener.onEndUpdate();
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                // The original listener receives the same exception after it is printed.
                listener.onError(exception);
            }
        });
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // The rating module has nothing to preload.
        return Collections.emptyList();
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {
            @Provides
            public Logger provideLogger() {
                return LoggerFactory.getLogger("Rating module log");
            }

            @Provides
            @RatingDao
            @Singleton
            public DaoProvider providesDBHelper(@AppContext Context context) {
                return new RatingDaoProvider(context);
            }

            // The tab's counter is the stored number of new badges.
            @Provides
            public RatingModuleDescription provideModuleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
                return new RatingModuleDescription(context, configurationManager, getNewMaterialCounterProvider());
            }

            @Provides
            public RatingContextInteractorService providesContextInteractor(RatingContextInteractorServiceImpl contextInteractorService) {
                return contextInteractorService;
            }

        };
    }

    /**
     * Must be called before router methods that forward to other modules are used.
     */
    public void setModuleManagerToRouter(ModuleManager moduleManager) {
        getRouter().setModuleManager(moduleManager);
    }
}
