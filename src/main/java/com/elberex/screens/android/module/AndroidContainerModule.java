/*
 * Describes a module that shows other modules inside one activity: subclasses name the child
 * module ids, the one to open first and the activity class. Arguments are kept as given and cast
 * to the subclass's type only when read, and getDependencies contributes an empty container unless
 * overridden.
 */
package com.elberex.screens.android.module;

import com.elberex.modules.Module;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.assembly.DependencyContainer;

/**
 * A module that holds other modules: its ContainerActivity shows them one at a time, picked from
 * a drawer menu of getModules().
 */
public abstract class AndroidContainerModule<ARGUMENTS extends ModuleArguments> implements Module {

    private ModuleArguments arguments;

    public abstract int[] getModules();

    public abstract int getStartModuleId();

    public abstract Class<? extends ContainerActivity> getContainerActivityClass();

    public void startFirstModule(ModuleManager moduleManager) {
        moduleManager.forwardModule(getStartModuleId());
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public ARGUMENTS getArguments() {
        // The cast is unchecked, so a wrong argument type fails only where the caller uses the
        // result.
        return (ARGUMENTS) arguments;
    }

    @Override
    public void setArguments(ModuleArguments arguments) {
        this.arguments = arguments;
    }
}
