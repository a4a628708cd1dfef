/*
 * Subclasses override two hooks: the listeners to register, empty by default, and the count of new
 * materials, zero by default. getNewMaterialCounterProvider returns a method reference, so every
 * call through the provider recomputes the count.
 */
package com.elberex.core.module;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.modules.ModuleArguments;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.routing.RouterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screen modules. On creation it adds its dependencies to the assembly and its
 * event listeners to the bus.
 */
public abstract class ElberexModule<ROUTER extends RouterWrapper, ARGUMENTS extends ModuleArguments>
        extends ScreenModule<ROUTER, ARGUMENTS> {

    @SuppressWarnings("unchecked")
    public ElberexModule(RouterWrapper router, Assembly assembly, AppEventBus eventBus) {
        // The cast to ROUTER is unchecked under erasure, so a router of the wrong type fails only
        // where a subclass uses it as ROUTER.
        super((ROUTER) router, assembly);
        assembly.addDependencies(getDependencies());
        // These hooks run inside the super constructor, before the subclass's own fields are set.
        for (AppEventListener listener : getModuleEventListener()) {
            eventBus.addListener(listener);
        }
    }

    @Override
    public abstract void build();

    protected List<AppEventListener> getModuleEventListener() {
        return new ArrayList<>();
    }

    protected int recalculateNewMaterialsCount() {
        return 0;
    }

    public NewMaterialCounterProvider getNewMaterialCounterProvider() {
        return this::recalculateNewMaterialsCount;
    }
}
