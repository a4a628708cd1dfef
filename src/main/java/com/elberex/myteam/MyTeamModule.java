/*
 * Registers the My Team feature as a module with the fixed id 43844, connecting
 * MyTeamAndroidRouter to incoming arguments and supplying its dependencies. Before start, any
 * arguments are passed to the router, which maps the LINK_ categories to screens. getDependencies
 * returns a container whose @Provides methods build the API service, bind the context service to
 * its interface and create the module description.
 */
package com.elberex.myteam;

import android.content.Context;

import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.screens.android.di.AppContext;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.ErrorChecker;
import com.elberex.feather.Provides;
import com.elberex.myteam.services.MyTeamApiService;
import com.elberex.myteam.services.MyTeamContextServiceInterface;
import com.elberex.myteam.services.MyTeamConverter;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import okhttp3.OkHttpClient;

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
public class MyTeamModule extends ElberexModule<MyTeamAndroidRouter, MyTeamModuleArguments> {
    public static final int MODULE_ID = 43844;
    // Category strings compared against MyTeamModuleArguments.category in
    // MyTeamAndroidRouter.handleModuleArguments.
    public static final String LINK_MATERIALS = "myteam-materials";
    public static final String LINK_USERS = "myteam-users";
    public static final String LINK_USER_DETAILS = "myteam-user-details";

    public MyTeamModule(MyTeamAndroidRouter router,
                        Assembly assembly,
                        AppEventBus eventBus) {
        super(router, assembly, eventBus);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void build() {}

    @Override
    public void beforeStart() {
        // Base setup runs first, and only then are the arguments routed. With null arguments the
        // router is not called.
        super.beforeStart();
        if(getArguments() != null){
            getRouter().handleModuleArguments(getArguments());
        }
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {
            @Provides
            MyTeamApiService teamApi(@BaseUrl String baseUrl,
                                     OkHttpClient client,
                                     AppEventBus eventBus,
                                     MyTeamConverter converter) {
                // Each call builds a fresh ErrorChecker around the same event bus that is given to
                // the service.
                return new MyTeamApiService(baseUrl, client, eventBus, converter, new ErrorChecker(eventBus));
            }

            @Provides
            MyTeamContextServiceInterface contextService(MyTeamContextService service) {
                return service;
            }

            @Provides
            MyTeamModuleDescription moduleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
                // The new-material counter provider comes from the base module.
                return new MyTeamModuleDescription(context, configurationManager, getNewMaterialCounterProvider());
            }
        };
    }
}
