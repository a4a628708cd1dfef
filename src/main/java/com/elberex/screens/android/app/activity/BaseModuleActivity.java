package com.elberex.screens.android.app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.app.BaseApp;
import com.elberex.core.di.ShareHelperProvider;
import com.elberex.modules.Module;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.OnActivityResultListener;
import com.elberex.screens.android.view.ToolbarController;
import com.elberex.screens.routing.RouterWrapper;

/**
 * Shows the module whose id the starting intent carries in MODULE_ID: its router's screens go into
 * this activity's containers.
 */
public abstract class BaseModuleActivity extends MenuActivity {

    public static final String MODULE_ID = "module_id";

    protected RouterWrapper currentModuleRouter;
    protected View progress;
    protected ViewGroup activityContainer;
    protected ViewGroup container;
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        container = findViewById(R.id.container);
        activityContainer = findViewById(R.id.activity_container);
        progress = findViewById(R.id.progress);
        setSupportActionBar(findViewById(R.id.toolbar));
        initActionBar();
        initActivityWithModule(getModule(getIntent()));
    }

    protected Module getModule(Intent intent) {
        return BaseApp.getApplication().getModuleManager().getModules().get(intent.getIntExtra(MODULE_ID, 0));
    }

    protected abstract void initActivityWithModule(Module module);

    protected abstract int getLayoutResource();

    protected void initActionBar() {
        BaseApp.getApplication().getAssembly().getInstance(ToolbarController.class).setActionBar(getSupportActionBar());
    }

    protected void startModule(ScreenModule module) {
        currentModuleRouter = module.getRouter();
        currentModuleRouter.clearRouterNavigationOperators();
        addNavigationOperatorsToModuleRouter();
        module.build();
        currentModuleRouter.startMainScreen();
        module.beforeStart();
    }

    protected void addNavigationOperatorsToModuleRouter() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        new ShareHelperProvider().fromActivity(this);
        // The first showed comes from the router when the module starts.
        if (paused) {
            currentModuleRouter.callShowedOnCurrentScreen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        currentModuleRouter.callHidedOnCurrentScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Screen screen = currentModuleRouter.getCurrentScreen();
        if (screen instanceof OnActivityResultListener) {
            ((OnActivityResultListener) screen).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final Screen screen = currentModuleRouter.getCurrentScreen();
        if (screen != null) {
            screen.getView().onConfigurationChanged(newConfig);
        }
    }
}
