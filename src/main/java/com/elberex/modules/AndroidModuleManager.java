package com.elberex.modules;

import android.content.Context;
import android.content.Intent;

import com.elberex.screens.android.app.activity.BaseModuleActivity;
import com.elberex.screens.android.app.activity.ModuleActivity;
import com.elberex.screens.android.module.AndroidContainerModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens a module in its activity: a container module in its ContainerActivity, one of the open
 * container's modules inside that container, any other module in a ModuleActivity.
 */
public class AndroidModuleManager implements ModuleManager {
    private final Context context;
    private final Map<Integer, Module> modules = new LinkedHashMap<>();
    private AndroidContainerModule openContainer;

    public AndroidModuleManager(Context context) {
        this.context = context;
    }

    public void addModule(Module module) {
        modules.put(module.getId(), module);
    }

    @Override
    public Map<Integer, Module> getModules() {
        return modules;
    }

    @Override
    public void forwardModule(int moduleId) {
        forwardModule(moduleId, null);
    }

    @Override
    public void forwardModule(int moduleId, ModuleArguments arguments) {
        Module module = modules.get(moduleId);
        module.setArguments(arguments);
        Intent intent = new Intent().putExtra(BaseModuleActivity.MODULE_ID, moduleId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (module instanceof AndroidContainerModule) {
            openContainer = (AndroidContainerModule) module;
            // The container replaces the activities that led to it, such as the authorization.
            intent.setClass(context, openContainer.getContainerActivityClass())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (openContainer != null && contains(openContainer.getModules(), moduleId)) {
            // The running container gets the intent and shows the module inside itself.
            intent.setClass(context, openContainer.getContainerActivityClass())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setClass(context, ModuleActivity.class);
        }
        context.startActivity(intent);
    }

    private static boolean contains(int[] ids, int id) {
        for (int each : ids) {
            if (each == id) {
                return true;
            }
        }
        return false;
    }
}
