/*
 * Starts the application: it creates the event bus and the assembly over AppDependencies, builds
 * each module with its router and registers it with the Android module manager, then binds the
 * download service asynchronously. The assembly must exist before the modules, because several are
 * taken from it or receive it, and AppDependencies later reads the bus and download binder back
 * through this class. The binder field stays null until the service connects and returns to null
 * on disconnect.
 */
package com.elberex;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AndroidAppEventBus;
import com.elberex.downloadable.DownloadService;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.attestation.AttestationModule;
import com.elberex.authorization.AuthAndroidModule;
import com.elberex.gift_store.GiftStoreModule;
import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.events.EventsModule;
import com.elberex.events.EventsRouter;
import com.elberex.message_chat.MessagesModule;
import com.elberex.discover.DiscoverModule;
import com.elberex.discover.DiscoverRouter;
import com.elberex.info.CertificateModule;
import com.elberex.info.InfoAndroidRouter;
import com.elberex.info.InfoModule;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.LearnModule;
import com.elberex.modules.AndroidModuleManager;
import com.elberex.modules.MainModule;
import com.elberex.modules.Module;
import com.elberex.core.services.ModuleIdProvider;
import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.myteam.MyTeamModule;
import com.elberex.profile.ProfileAndroidRouter;
import com.elberex.profile.ProfileModule;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.rating.RatingModule;
import com.elberex.results.ResultsModule;
import com.elberex.router.Router;
import com.elberex.screens.assembly.Assembly;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * The application: builds the app-wide assembly and event bus, creates every module into the
 * module manager and binds the download service.
 */
public class ElberexApp extends BaseApp {
    /**
     * The system property that holds the REST server's address, ending with "/".
     */
    public static final String BASE_URL_PROPERTY = "elberex.baseUrl";

    /**
     * Written by the service connection callbacks, which Android runs on the main thread, and read
     * by AppDependencies whenever a binder is requested.
     */
    private DownloadServiceBinder downloadServiceBinder;

    @Override
    public void onCreate() {
        // BaseApp's setup runs first, before this class fills the bus, assembly and module manager
        // fields.
        super.onCreate();
        appEventBus = new AndroidAppEventBus(this);
        // Built after the bus, since the modules below take both and AppDependencies hands out the
        // bus through getAppEventBus.
        assembly = new Assembly(new AppDependencies(this));
        AndroidModuleManager modules = new AndroidModuleManager(this);
        // The local keeps the concrete AndroidModuleManager type for the addModule and
        // setModuleManagerToRouter calls below.
        moduleManager = modules;
        // Read once and passed to each router built here.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // The rating's router opens the profile module by its id.
        RatingModule ratingModule = new RatingModule(new RatingAndroidRouter(new Router<>(), isTablet, ProfileModule.MODULE_ID), assembly, appEventBus);
        // Rating and profile are built ahead of the loop so their routers can be given the module
        // manager before the modules are registered.
        ratingModule.setModuleManagerToRouter(modules);
        ProfileModule profileModule = new ProfileModule(new ProfileAndroidRouter(isTablet, new Router<>(),
                assembly.getInstance(ModuleIdProvider.class)), assembly, appEventBus);
        profileModule.setModuleManagerToRouter(modules);
        // The app's modules, each with its router; a module's container joins the assembly as it
        // is created. Modules are added here as they come into the build.
        for (Module module : new Module[]{
                assembly.getInstance(AuthAndroidModule.class),
                new MainModule(appEventBus),
                ratingModule,
                profileModule,
                new MyTeamModule(new MyTeamAndroidRouter(new Router<>(), isTablet), assembly, appEventBus),
                assembly.getInstance(AttestationModule.class),
                assembly.getInstance(ResultsModule.class),
                new GiftStoreModule(assembly.getInstance(GiftStoreRouter.class), assembly, appEventBus),
                assembly.getInstance(MessagesModule.class),
                new EventsModule(new EventsRouter(isTablet, new Router<>()), assembly, appEventBus),
                // Certificates' screens open through the info module's router, which it lends them.
                new CertificateModule(assembly.getInstance(InfoAndroidRouter.class), assembly, appEventBus),
                new InfoModule(assembly.getInstance(InfoAndroidRouter.class), assembly, appEventBus),
                new DiscoverModule(assembly.getInstance(DiscoverRouter.class), assembly, appEventBus),
                new LearnModule(assembly.getInstance(LearnAndroidRouter.class), assembly, appEventBus),
        }) {
            // Modules are registered in array order.
            modules.addModule(module);
        }
        // bindService returns at once and the connection arrives later, so anything asking for the
        // binder before then gets null. BIND_AUTO_CREATE starts the service if it is not already
        // running.
        bindService(new Intent(this, DownloadService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                downloadServiceBinder = (DownloadServiceBinder) service;
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    // Null arguments make the TLS context use the platform's default key managers,
                    // trust managers and random source.
                    sslContext.init(null, null, null);
                    // The queue needs both the app and this TLS context, so it can only be created
                    // once the binder is known.
                    downloadServiceBinder.createQueue(ElberexApp.this, sslContext);
                } catch (GeneralSecurityException e) {
                    // A missing TLS algorithm or a failed init is rethrown unchecked, since the
                    // callback cannot declare checked exceptions.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After this, requests through AppDependencies get null until the service connects
                // again.
                downloadServiceBinder = null;
            }
        }, BIND_AUTO_CREATE);
    }

    public DownloadServiceBinder getDownloadServiceBinder() {
        return downloadServiceBinder;
    }
}
