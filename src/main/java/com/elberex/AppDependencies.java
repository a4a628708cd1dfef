/*
 * Supplies the app-wide bindings that the assembly resolves for every module: values read from the
 * application object, its resources, system properties and package info, plus shared clients,
 * stores and caches. Most methods either build an object from the application instance or return
 * an injected implementation, so the container builds that implementation and the interface
 * resolves to it. Methods marked @Singleton hand out one instance app-wide; the others run again
 * on each request, so router() and accountManager() build a new object on every call. The bus and
 * download binder are read from the app at request time, so what they return depends on how far
 * ElberexApp.onCreate and the service binding have got.
 */
package com.elberex;

import com.elberex.core.services.analytics.MixToken;
import android.content.Context;
import android.content.pm.PackageManager;

import com.elberex.core.di.annotations.AppVersion;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.BasicOkHttp;
import com.elberex.core.di.annotations.IsAppFromMarket;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AndroidAppEventBus;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.AppIconBadgeManager;
import com.elberex.core.services.ElberexApiService;
import com.elberex.core.services.FullSyncService;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.ModuleDescriptionProvider;
import com.elberex.core.services.ModuleIdProvider;
import com.elberex.core.services.NetworkStateManager;
import com.elberex.core.services.account_manager.AndroidElberexAccountManager;
import com.elberex.core.services.account_manager.ElberexAccountManager;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.configuration.api.ConfigInteractor;
import com.elberex.core.services.configuration.api.ConfigInteractorInterface;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.core.services.links.LinkHandler;
import com.elberex.core.services.links.UrlHandler;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.downloadable.DownloadServiceBinder;
import com.danikula.videocache.HttpProxyCacheServer;
import com.elberex.feather.Provides;
import com.elberex.keyvaluestore.AndroidKeyValueStore;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.router.Router;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.services.AppLinkHandler;
import com.elberex.services.ElberexService;
import com.elberex.services.FullSynchronizationService;
import com.elberex.services.LauncherBadgeManager;
import com.elberex.services.ModuleAvailabilityProviderImpl;
import com.elberex.services.ModuleDescriptionProviderImpl;
import com.elberex.services.ModuleIdProviderImpl;

import javax.inject.Singleton;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app-wide dependencies: settings, network clients, storage, schedulers, the download service
 * and the implementations of the core services.
 */
public class AppDependencies implements DependencyContainer {
    /**
     * The application whose context, resources, package info, event bus and download binder back
     * every binding; ElberexApp.onCreate passes itself in.
     */
    private final ElberexApp app;

    public AppDependencies(ElberexApp app) {
        this.app = app;
    }

    @Provides
    @BaseUrl
    String baseUrl() {
        // System.getProperty yields null when the property has not been set, so the property must
        // be in place before anything asks for the base URL.
        return System.getProperty(ElberexApp.BASE_URL_PROPERTY);
    }

    /**
     * Requests carry the signed-in user's access token.
     */
    @Provides
    @Singleton
    OkHttpClient okHttpClient(AuthStorage authStorage) {
        // The interceptor reads the token on every request rather than once, so signing in or out
        // takes effect without rebuilding this shared client. With no token the request goes out
        // untouched; with token abc it gets the header Authorization: Bearer abc, which replaces
        // any Authorization header already set.
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            String token = authStorage.getAccessToken();
            Request request = chain.request();
            return chain.proceed(token == null ? request
                    : request.newBuilder().header("Authorization", "Bearer " + token).build());
        }).build();
    }

    @Provides
    @Singleton
    @BasicOkHttp
    OkHttpClient basicOkHttpClient() {
        // No token interceptor here, so calls made with this client carry no Authorization header
        // from the auth storage.
        return new OkHttpClient();
    }

    @Provides
    AppEventBus appEventBus() {
        return app.getAppEventBus();
    }

    @Provides
    AndroidAppEventBus androidAppEventBus() {
        // The cast holds because ElberexApp.onCreate creates the bus as an AndroidAppEventBus;
        // this binding and the plain AppEventBus one return the same bus object.
        return (AndroidAppEventBus) app.getAppEventBus();
    }

    @Provides
    Context context() {
        // The plain and @AppContext-qualified Context bindings both resolve to the application
        // itself, never to an activity.
        return app;
    }

    @Provides
    @AppContext
    Context appContext() {
        return app;
    }

    @Provides
    @IsTablet
    boolean isTablet() {
        // Same resource flag that ElberexApp.onCreate reads when it builds the module routers.
        return app.getResources().getBoolean(R.bool.isTablet);
    }

    @Provides
    @MainThread
    Scheduler mainThreadScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Provides
    Scheduler scheduler() {
        // The unqualified Scheduler is the main thread too, so code asking for either binding runs
        // its observers on the UI thread.
        return AndroidSchedulers.mainThread();
    }

    @Provides
    @Singleton
    KeyValueStore keyValueStore() {
        // @Singleton keeps one store over the application context for the whole app.
        return new AndroidKeyValueStore(app);
    }

    /**
     * Null until the download service is bound.
     */
    @Provides
    DownloadServiceBinder downloadServiceBinder() {
        // The value is read when the binding is requested, so an object injected before the
        // service connects keeps null even after binding completes.
        return app.getDownloadServiceBinder();
    }

    @Provides
    Router router() {
        // A new Router on each call, so every injection point gets its own instance.
        return new Router<>();
    }

    @Provides
    @AppVersion
    String appVersion() throws PackageManager.NameNotFoundException {
        // Looks up the app's own package with no extra flags and returns its versionName; the
        // checked exception is declared rather than caught.
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
    }

    @Provides
    @MixToken
    String mixToken() {
        return app.getString(R.string.mix_token);
    }

    @Provides
    @IsAppFromMarket
    boolean isAppFromMarket() {
        // The installer name is null when no installer was recorded, and calling equals on the
        // constant turns that case into false rather than an exception.
        return "com.android.vending".equals(app.getPackageManager().getInstallerPackageName(app.getPackageName()));
    }

    @Provides
    NetworkStateProvider networkStateProvider(NetworkStateManager manager) {
        // This and the similar one-line methods below bind an interface to an injected
        // implementation; the container builds the implementation, and that class's own scope
        // decides whether instances are shared.
        return manager;
    }

    @Provides
    TimeHandler timeHandler(ElberexTimeHandler handler) {
        return handler;
    }

    @Provides
    @Singleton
    ImageHelper imageHelper() {
        return new ImageHelper(app);
    }

    @Provides
    ModuleAvailabilityProvider moduleAvailabilityProvider(ModuleAvailabilityProviderImpl provider) {
        return provider;
    }

    @Provides
    ElberexApiService elberexApiService(ElberexService service) {
        return service;
    }

    /**
     * One full sync for the app: its listeners and its running state are shared by every screen.
     */
    @Provides
    @Singleton
    FullSyncService fullSyncService(FullSynchronizationService service) {
        return service;
    }

    @Provides
    AppIconBadgeManager appIconBadgeManager(LauncherBadgeManager manager) {
        return manager;
    }

    @Provides
    ConfigInteractorInterface configInteractor(ConfigInteractor interactor) {
        return interactor;
    }

    /**
     * The app's accounts are of the type named after its package.
     */
    @Provides
    ElberexAccountManager accountManager() {
        return new AndroidElberexAccountManager(app.getPackageName());
    }

    @Provides
    ModuleDescriptionProvider moduleDescriptionProvider(ModuleDescriptionProviderImpl provider) {
        return provider;
    }

    /**
     * Modules that count their new items provide their own description; the others pass none and show no count.
     */
    @Provides
    NewMaterialCounterProvider noNewMaterialCounter() {
        return null;
    }

    @Provides
    ModuleIdProvider moduleIdProvider(ModuleIdProviderImpl provider) {
        return provider;
    }

    @Provides
    LinkHandler linkHandler(AppLinkHandler handler) {
        // LinkHandler, UrlHandler and DeepLinkHandler all resolve to AppLinkHandler, so one class
        // answers every kind of link.
        return handler;
    }

    @Provides
    UrlHandler urlHandler(AppLinkHandler handler) {
        return handler;
    }

    @Provides
    DeepLinkHandler deepLinkHandler(AppLinkHandler handler) {
        return handler;
    }

    /**
     * One video cache for every player of the app.
     */
    @Provides
    @Singleton
    HttpProxyCacheServer httpProxyCacheServer() {
        return new HttpProxyCacheServer(app);
    }
}
