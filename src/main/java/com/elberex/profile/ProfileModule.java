/*
 * Profile feature module: it reports MODULE_ID as its id, passes ProfileModuleArguments to its
 * router before start, and supplies the profile's dependency bindings. Its context service, DAO
 * provider and resource manager are bound with @Singleton, while the API service, module
 * description and logger carry no scope annotation. For synchronization it reports completion at
 * once without loading anything. For preloading it reads the current user's avatar URL from the
 * application's UserStorage and offers it as one Image, or nothing when the URL is empty or the
 * lookup fails.
 */
package com.elberex.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elberex.core.app.BaseApp;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.screens.profile.ProfileModuleArguments;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.utils.StringUtils;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.learn.LearnDao;
import com.elberex.learn.LearnDaoProvider;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.objectstore.DaoProvider;
import com.elberex.profile.services.ProfileApiService;
import com.elberex.profile.services.ProfileInteractorContextService;
import com.elberex.profile.utils.IProfileInteractorContextService;
import com.elberex.profile.utils.IResourceManager;
import com.elberex.profile.utils.ProfileResourceManager;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;

import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

public class ProfileModule extends ElberexModule<ProfileAndroidRouter, ModuleArguments> implements ModuleSynchronizable {

    public static final int MODULE_ID = 43786;
    public static final int PERSONAL_DATA_MODULE_ID = 20032019;
    public static final String TAB_ID = "personal_data_status_change";

    public  static final String LINK_PROFILE = "profile";


    private Drawable activeIcon;
    private Drawable icon;
    private String title;

    public ProfileModule(ProfileAndroidRouter router,
                         Assembly assembly,
                         AppEventBus appEventBus) {
        super(router, assembly, appEventBus);
    }



    @Override
    public void build() {


    }

    @Override
    public void beforeStart() {
        // The cast requires the module arguments to be ProfileModuleArguments or null; any other
        // ModuleArguments subtype throws ClassCastException here.
        ProfileModuleArguments arguments = (ProfileModuleArguments) getArguments();
        // With no arguments the router is left untouched.
        if (arguments != null) {
            getRouter().handleModuleArguments(arguments);
        }
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public DependencyContainer getDependencies() {
        // The anonymous container can call the module's own methods, which
        // provideModuleDescription uses.
        return new DependencyContainer() {

            @Provides
            @Singleton
            IProfileInteractorContextService providesContextService(@AppContext Context context,
                                                                    DownloadServiceBinder binder,
                                                                    OkHttpClient client,
                                                                    NetworkStateProvider networkStateProvider) {
                return new ProfileInteractorContextService(context, binder, client, networkStateProvider);
            }

            // The @LearnDao qualifier keeps this DaoProvider binding apart from other DaoProvider
            // bindings.
            @Provides
            @LearnDao
            @Singleton
            public DaoProvider provideDatabaseHelper(@AppContext Context context){
                return new LearnDaoProvider(context);
            }

            @Provides
            @Singleton
            IResourceManager provideResourceManager(ConfigurationManager configurationManager,
                                                    @AppContext Context context) {
                return new ProfileResourceManager(configurationManager, context);
            }


            // No @Singleton here, so this binding is not scoped like the three above.
            @Provides
            ProfileApiService providesApi(@BaseUrl String baseUrl,
                                          OkHttpClient client,
                                          AppEventBus appEventBus) {
                return new ProfileApiService(baseUrl, client, appEventBus);
            }

            @Provides
            ProfileModuleDescription provideModuleDescription(@AppContext Context context,
                                                              ConfigurationManager configurationManager) {
                // Passes this module's getNewMaterialCounterProvider() result alongside context
                // and configuration.
                return new ProfileModuleDescription(context, configurationManager, getNewMaterialCounterProvider());
            }

            @Provides
            public Logger provideLogger() {
                return LoggerFactory.getLogger("Profile module log");
            }

        };
    }

    @Override
    public void syncData(UpdateListener updateListener) {
        // The listener is told the update has ended straight away.
        updateListener.onEndUpdate();
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        try {
            // The Image is built up front but returned only when an avatar URL exists.
            Image i = new Image();
            // UserStorage is fetched from the application-wide assembly, not injected through this
            // module's container.
            UserStorage userStorage = BaseApp.getApplication().getAssembly().getInstance(UserStorage.class);

            // An empty avatar URL gives an empty preload list.
            if (StringUtils.isEmpty(userStorage.getUser().getAvatar().getUrl())) {
                return Collections.emptyList();
            } else {
                // The avatar URL becomes the image's small file, with -1L passed as the ApiFile's
                // second argument.
                i.setSmall(new ApiFile(userStorage.getUser().getAvatar().getUrl(), -1L));
                return Collections.singletonList(i);
            }
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    public void setModuleManagerToRouter(ModuleManager moduleManager){
        getRouter().setModuleManager(moduleManager);
    }
}
