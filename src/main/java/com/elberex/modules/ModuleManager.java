package com.elberex.modules;

import java.util.Map;

/**
 * Holds the app's modules by id and opens them.
 */
public interface ModuleManager {
    Map<Integer, Module> getModules();

    void forwardModule(int moduleId);

    void forwardModule(int moduleId, ModuleArguments arguments);
}
