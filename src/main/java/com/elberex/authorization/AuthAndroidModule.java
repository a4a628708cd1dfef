package com.elberex.authorization;

import com.elberex.core.events.AppEventBus;
import com.elberex.screens.assembly.Assembly;

import javax.inject.Inject;

/**
 * The launcher module: splash, login and the steps after it, then the main module.
 */
public class AuthAndroidModule extends AuthModule<AuthRouter> {

    @Inject
    public AuthAndroidModule(AuthRouter router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly, eventBus);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void build() {
    }
}
