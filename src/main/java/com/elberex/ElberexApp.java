package com.elberex;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elberex.core.app.BaseApp;
import com.elberex.core.events.AndroidAppEventBus;
import com.elberex.downloadable.DownloadService;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.authorization.AuthAndroidModule;
import com.elberex.modules.AndroidModuleManager;
import com.elberex.modules.MainModule;
import com.elberex.modules.Module;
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

    private DownloadServiceBinder downloadServiceBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        appEventBus = new AndroidAppEventBus(this);
        assembly = new Assembly(new AppDependencies(this));
        AndroidModuleManager modules = new AndroidModuleManager(this);
        moduleManager = modules;
        // The app's modules, each with its router; a module's container joins the assembly as it
        // is created. Modules are added here as they come into the build.
        for (Module module : new Module[]{
                assembly.getInstance(AuthAndroidModule.class),
                new MainModule(appEventBus),
        }) {
            modules.addModule(module);
        }
        bindService(new Intent(this, DownloadService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                downloadServiceBinder = (DownloadServiceBinder) service;
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, null, null);
                    downloadServiceBinder.createQueue(ElberexApp.this, sslContext);
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                downloadServiceBinder = null;
            }
        }, BIND_AUTO_CREATE);
    }

    public DownloadServiceBinder getDownloadServiceBinder() {
        return downloadServiceBinder;
    }
}
