/*
 * Keeps the running Application in a static field, so code without a Context can reach the
 * app-wide assembly, module manager and event bus. Nothing here assigns those three protected
 * fields; their getters return whatever a subclass stores, or null.
 */
package com.elberex.core.app;

import android.app.Application;

import com.elberex.core.events.AppEventBus;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.assembly.Assembly;

/**
 * The running application and the app-wide objects it builds when it is created.
 */
public abstract class BaseApp extends Application {
    /**
     * Null until onCreate runs, and RestartIntent builds its Intent from it, so no RestartIntent
     * may be created before then.
     */
    private static BaseApp application;

    protected Assembly assembly;
    protected ModuleManager moduleManager;
    protected AppEventBus appEventBus;

    public static BaseApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public Assembly getAssembly() {
        return assembly;
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    public AppEventBus getAppEventBus() {
        return appEventBus;
    }
}
