/*
 * Registers the results module with the module framework. It has a fixed id, hands the router and
 * event bus to the base class, and supplies its description through a dependency container. Before
 * start, any module arguments go to the router so the main screen gets their filter.
 */
package com.elberex.results;

import android.content.Context;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.feather.Provides;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import javax.inject.Inject;

/**
 * My results: the learning results list with its statistics and the KPI pages. Its data is the
 * learn and attestation modules' own, and KPI comes from the server.
 */
public class ResultsModule extends ElberexModule<ResultsAndroidRouter, ResultsModuleArguments> {
    /**
     * ResultsModuleDescription.getId returns this same value, so the tab and the module share one
     * id.
     */
    public static final int MODULE_ID = 43944;

    @Inject
    public ResultsModule(ResultsAndroidRouter router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly, eventBus);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void build() {
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // Without arguments the router is not touched.
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        }
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {
            @Provides
            public ResultsModuleDescription provideModuleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
                // The counter provider comes from the module base class, and the description's
                // constructor accepts null for it.
                return new ResultsModuleDescription(context, configurationManager, getNewMaterialCounterProvider());
            }
        };
    }
}
