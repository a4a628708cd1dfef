/*
 * Registers the authorization module: it supplies the module's dependency bindings and offers the
 * company logo for preload. On a logout event it clears the stored user, tokens, configuration,
 * license and cached profile data. The static startUpdate collects the modules to synchronize and
 * puts the entry for MODULE_ID first. It hands them to one CoreSynchronizationService, which is
 * built on the first call and kept in a static field for later calls. That service downloads
 * through an OkHttp-backed FileDownloader, and its files land under the app's files directory.
 */
package com.elberex.authorization;

import android.content.Context;

import com.elberex.authorization.services.AuthAndroidContextInteractorService;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.authorization.services.ErrorHandlerImpl;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.db.ProfileDataProvider;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.di.annotations.Configuration;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.auth.AuthInteractor;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.core.services.configuration.ConfigurationDaoProvider;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.CoreSynchronizationService;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.SyncProgressListener;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.SimpleNamingRule;
import com.elberex.downloadable.download.DownloadLifecycleController;
import com.elberex.downloadable.download.FileDownloader;
import com.elberex.feather.Provides;
import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

public abstract class AuthModule<ROUTER extends AuthRouter> extends ElberexModule<ROUTER, ModuleArguments> implements ModuleSynchronizable {

    /**
     * findAuth and startUpdate compare module ids against this value to pick this module out of
     * the module manager's map.
     */
    public static final int MODULE_ID = 43770;
    /**
     * Shared by every call to startUpdate and created on the first call. Later calls reuse it,
     * including the naming rule bound to the first call's Context.
     */
    private static CoreSynchronizationService synchronizationService;

    /**
     * Example: with modules auth, A (synchronizable and available), B (synchronizable but
     * unavailable) and C (not synchronizable), the list passed to sync is [auth, A], in that
     * order. The listener is handed straight to sync.
     */
    public static void startUpdate(final Context context, SyncProgressListener listener) {
        List<ModuleSynchronizable> synchronizable = new ArrayList<>();
        ModuleAvailabilityProvider moduleAvailabilityProvider = BaseApp.getApplication().getAssembly().getInstance(ModuleAvailabilityProvider.class);
        Collection<Module> modules = BaseApp.getApplication().getModuleManager().getModules().values();
        // This is added before the loop so the entry found by id is at index 0, ahead of the other
        // modules in the map's iteration order.
        synchronizable.add(findAuth(modules));
        for (Module module : modules) {
            // Skipping MODULE_ID here keeps this module from being added a second time. The other
            // three checks leave out modules that cannot sync or are not available.
            if (module.getId() != MODULE_ID && module instanceof ModuleSynchronizable && moduleAvailabilityProvider.isModuleAvailable(module)) {
                synchronizable.add((ModuleSynchronizable) module);
            }
        }
        if (synchronizationService == null) {
            SimpleNamingRule namingRule = new SimpleNamingRule() {
                @Override
                public String getFilenameFromDownloadable(Downloadable downloadable) {
                    // Prefixes the base rule's file name with the absolute files directory and a
                    // slash.
                    return context.getFilesDir().getAbsolutePath() + "/" + super.getFilenameFromDownloadable(downloadable);
                }
            };
            Assembly assembly = BaseApp.getApplication().getAssembly();
            // The same naming rule instance goes to both the downloader and the service, so both
            // map a Downloadable to the same file path.
            synchronizationService = new CoreSynchronizationService(
                    new FileDownloader(assembly.getInstance(OkHttpClient.class),
                            namingRule, new DownloadLifecycleController.AlwaysActual()),
                    namingRule,
                    assembly.getInstance(AuthInteractor.class),
                    assembly.getInstance(AuthStorage.class)
            );
        }
        synchronizationService.sync(synchronizable, listener);
    }

    /**
     * Scans the modules in order and returns the first one whose id equals MODULE_ID, cast to
     * AuthModule. It returns null if none matches, and the cast throws ClassCastException if the
     * matching module is not an AuthModule.
     */
    private static ModuleSynchronizable findAuth(Collection<Module> modules) {
        for (Module module : modules) {
            if(module.getId() == MODULE_ID){
                return (AuthModule) module;
            }
        }
        return null;
    }

    public AuthModule(ROUTER router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly, eventBus);
    }

    @Override
    public void beforeStart() {

    }

    @Override
    public DependencyContainer getDependencies() {
        // Each @Provides method is a binding the assembly resolves by return type and any
        // qualifier annotation. The method parameters are in turn resolved from the assembly.
        return new DependencyContainer() {

            @Provides
            public ErrorHandler provideErrorHandler(@AppContext Context context) {
                return new ErrorHandlerImpl(context);
            }

            @Provides
            public AuthRetrofitInteractorService provideInteractorService(@BaseUrl String baseUrl, AppEventBus eventBus, OkHttpClient client) {
                return new AuthRetrofitInteractorService(baseUrl, eventBus, client);
            }

            // This is the only binding here marked @Singleton, so one
            // AuthAndroidContextInteractorService is reused rather than built per request.
            @Singleton
            @Provides
            public AuthContextInteractorService provideContextInteractorService(@AppContext Context context, OkHttpClient client) {
                return new AuthAndroidContextInteractorService(context, client);
            }


            // The @Configuration qualifier keeps this DaoProvider binding apart from unqualified
            // DaoProvider bindings.
            @Configuration
            @Provides
            public DaoProvider provideConfigurationDao(@AppContext Context context) {
                return new ConfigurationDaoProvider(context);
            }

            @Provides
            public AnalyticTracker provideAnalytics() {
                return new AnalyticTracker.Empty();
            }

            @CompanyId
            @Provides
            public int provideDevCompanyId() {
                return 1;
            }
        };
    }

    @Override
    public void syncData(final UpdateListener updateListener) {
        // Reports the end of the update at once, without doing any work of its own.
        updateListener.onEndUpdate();
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // Returns a one-element list holding the company logo only when a config exists, the
        // company is set and the company has a logo. Otherwise it returns an empty list. The
        // checks run in that order, so getCompany() is never dereferenced while it is null.
        ConfigurationManager configurationManager = BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class);
        //Предзагрузка логотипа
        if(configurationManager.hasConfig() && configurationManager.getCompany() != null && configurationManager.getCompany().logo != null) {
            return Arrays.asList(configurationManager.getCompany().logo);
        }
        return Collections.emptyList();
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // Adds to the list that super returns, so super must return a modifiable list. The base
        // listeners stay, and LogoutListener is appended last.
        List<AppEventListener> eventListeners = super.getModuleEventListener();
        eventListeners.add(new LogoutListener());
        return eventListeners;
    }

    /**
     * Ignores every event except CoreEvents.Logout. Each storage is fetched from the assembly when
     * the event arrives, not held in a field.
     */
    private class LogoutListener implements AppEventListener {
        @Override
        public void onEvent(AppEvent event) {
            if (event instanceof CoreEvents.Logout) {
                BaseApp.getApplication().getAssembly().getInstance(UserStorage.class).saveUser(null);

                AuthStorage authStorage = BaseApp.getApplication().getAssembly().getInstance(AuthStorage.class);
                // Both tokens are overwritten in place rather than removed from AuthStorage.
                authStorage.setAccessToken("");
                authStorage.setRefreshToken("");

                BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class).deleteConfig();
                BaseApp.getApplication().getAssembly().getInstance(LicenseStorage.class).deleteConfig();

                //Удаление данных профиля из кеша
                BaseApp.getApplication().getAssembly().getInstance(ProfileDataProvider.class).dropData();
            }
        }
    }
}
