/*
 * Plugs tests and interviews into the module system: it forwards start arguments to its router,
 * hands sync to AttestationSynchronizationService and totals new items from
 * AttestationMainInteractor. Its getDependencies container adds the database, the context service,
 * the description and the strict-mode flag to the assembly. Each collaborator is fetched from the
 * assembly when a method runs rather than held in a field.
 */
package com.elberex.attestation;

import android.content.Context;

import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.attestation.screens.tests.list.AttestationMainInteractor;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.learn.services.LearnContextInteractorServiceImpl;
import com.elberex.finaltest.TestStrictMode;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tests and interviews (with the competencies tab): its database, context service, strict-mode
 * flag and sync.
 */
public class AttestationModule extends ElberexModule<AttestationAndroidRouter, AttestationModuleArguments> implements ModuleSynchronizable {
    /**
     * AttestationModuleDescription.getId returns this same number, so module and description match
     * by id.
     */
    public static final int MODULE_ID = 43780;

    @Inject
    public AttestationModule(AttestationAndroidRouter router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly, eventBus);
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    /**
     * Nothing to build here; the module's objects come from the container in getDependencies.
     */
    @Override
    public void build() {
    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // Arguments are optional; without them the router is not called.
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        }
    }

    @Override
    public void syncData(UpdateListener listener) {
        assembly.getInstance(AttestationSynchronizationService.class).sync(listener);
    }

    /**
     * New tests, interviews and competency tests together, as the home pager's tabs count them.
     */
    @Override
    protected int recalculateNewMaterialsCount() {
        AttestationMainInteractor interactor = assembly.getInstance(AttestationMainInteractor.class);
        // For example, 2 new tests, 1 new interview and 0 new competency tests give 3.
        return interactor.getNewTestCount() + interactor.getNewInterviewCount() + interactor.getNewCompetenciesCount();
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // This module offers nothing to preload.
        return Collections.emptyList();
    }

    @Override
    public DependencyContainer getDependencies() {
        return new DependencyContainer() {
            @Provides
            @AttestationDao
            @Singleton
            public DaoProvider providesDBHelper(@AppContext Context context) {
                // @Singleton gives one DaoProvider for all @AttestationDao injections, so every
                // attestation provider works on the same database object.
                return new AttestationDaoProvider(context);
            }

            @Provides
            @Singleton
            public IAttestationContextInteractorService providesContextService(LearnContextInteractorServiceImpl service) {
                // The attestation context service is the learn module's implementation.
                return service;
            }

            @Provides
            public AttestationModuleDescription provideModuleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
                // getNewMaterialCounterProvider comes from the base module and may be null, which
                // the description's constructor accepts.
                return new AttestationModuleDescription(context, configurationManager, getNewMaterialCounterProvider());
            }

            @Provides
            @TestStrictMode
            public boolean providesStrictMode(ConfigurationManager configurationManager) {
                String value = configurationManager.getSettings().get(ConfigurationManager.SETTING_TESTS_WITHOUT_INTERRUPTIONS);
                // Only 1, or true in any letter case, turns strict mode on; a missing setting, 0
                // or yes leaves it off, and calling equals on the constants copes with null.
                return "1".equals(value) || "true".equalsIgnoreCase(value);
            }
        };
    }
}
