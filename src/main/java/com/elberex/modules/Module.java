package com.elberex.modules;

import com.elberex.screens.assembly.DependencyContainer;

/**
 * A part of the app with its own id, arguments and dependencies, started by the ModuleManager.
 */
public interface Module {
    int getId();

    DependencyContainer getDependencies();

    void build();

    void beforeStart();

    ModuleArguments getArguments();

    void setArguments(ModuleArguments arguments);
}
