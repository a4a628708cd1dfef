package com.elberex.screens.android.app.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.elberex.core.app.BaseApp;
import com.elberex.modules.MainModuleArguments;

/**
 * The app's entry: opens the launcher module (authorization), handing it the deep link the app
 * was opened with, if any, as the main module's arguments.
 */
public class LauncherActivity extends Activity {

    private static final int LAUNCHER_MODULE_ID = 43770;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri link = getIntent().getData();
        BaseApp.getApplication().getModuleManager().forwardModule(LAUNCHER_MODULE_ID,
                link == null ? null : new MainModuleArguments(link.getHost(), link.toString()));
        finish();
    }
}
