package com.elberex.attestation.screens.tests.process;

import android.content.Context;

import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.learn.data.FinalTestSettingsProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

/**
 * The settings of attestation tests: the same defaults and configuration as the final tests of
 * courses.
 */
public class TestSettingsProvider extends FinalTestSettingsProvider {

    @Inject
    public TestSettingsProvider(ConfigurationManager manager, @AppContext Context context) {
        super(manager, context);
    }
}
