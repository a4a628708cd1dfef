package com.elberex.core.services;

import android.support.annotation.Nullable;

import com.elberex.modules.Module;

/**
 * Tells which modules the company configuration switches on.
 */
public interface ModuleAvailabilityProvider {
    boolean isModuleAvailable(Module module);

    boolean isModuleAvailable(int moduleId);

    boolean isModuleAvailable(@Nullable String moduleKey);

    @Nullable
    String getModuleKey(int moduleId);
}
