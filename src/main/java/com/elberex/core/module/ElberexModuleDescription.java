/*
 * Base for module descriptions whose display title can be overridden by configuration. getTitle
 * searches the configured modules for a key equal to the subclass's getModuleName and uses that
 * module's title when it is not empty. Otherwise it falls back to getDefaultTitle. Subclasses
 * supply both names and can reach the context through getContext.
 */
package com.elberex.core.module;

import android.content.Context;

import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.core.services.isnew.NewMaterialCounterProvider;
import com.elberex.core.utils.StringUtils;
import com.elberex.screens.android.module.AndroidModuleDescription;

public abstract class ElberexModuleDescription implements AndroidModuleDescription {

    private final Context context;
    private final ConfigurationManager configurationManager;
    private final NewMaterialCounterProvider newMaterialCounterProvider;

    public ElberexModuleDescription(Context context,
                                  ConfigurationManager configurationManager,
                                  NewMaterialCounterProvider newMaterialCounterProvider) {
        this.context = context;
        this.configurationManager = configurationManager;
        this.newMaterialCounterProvider = newMaterialCounterProvider;
    }

    @Override
    public String getTitle() {
        String result = getDefaultTitle();
        // Only the first module with a matching key counts. The loop stops there even if that
        // title is empty, so a matching entry with title "" yields the default title, not the
        // title of a later match.
        for (ConfigurationBean.ConfigurationModule module : configurationManager.getModules()) {
            if (module.key.equals(getModuleName())) {
                if (!StringUtils.isEmpty(module.title)) {
                    result = module.title;
                }
                break;
            }
        }
        return result;
    }

    public int getNewMaterialsCount() {
        // The counter provider may be null; a module without one reports zero new materials.
        return newMaterialCounterProvider != null ? newMaterialCounterProvider.get() : 0;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract String getModuleName();

    protected abstract String getDefaultTitle();
}
