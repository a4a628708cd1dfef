/*
 * Describes the registration questionnaire as a module under the auth module's id, so its title
 * can come from configuration, with a string resource as fallback.
 */
package com.elberex.authorization;

import android.content.Context;

import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

/**
 * Title of the registration questionnaire: the configured "form" title, else the default one.
 */
public class FormModuleDescription extends ElberexModuleDescription {

    @Inject
    public FormModuleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
        super(context, configurationManager, null);
    }

    @Override
    public int getId() {
        // Uses AuthModule's id rather than an id of its own.
        return AuthModule.MODULE_ID;
    }

    @Override
    public int getDrawable() {
        // No drawable is given, since 0 is not a valid Android resource id.
        return 0;
    }

    @Override
    protected String getModuleName() {
        // Key under which the configured title is looked up.
        return "form";
    }

    @Override
    protected String getDefaultTitle() {
        return getContext().getString(R.string.auth_form_screen_title_text);
    }
}
