/*
 * Plugs certificate features into the module framework: it reports MODULE_ID as its id, hands out
 * a replaceable router, and supplies dependency bindings for the certificate DaoProvider, API
 * client, logger, naming rule and context service. syncData looks up the synchronization service
 * and relays its completion or error to the caller's listener. On top of the listeners inherited
 * from the base class, it adds one that reacts to CoreEvents.DataDrop by calling dropData.
 * dropData deletes each stored certificate's downloaded file, clears the certificate rows and
 * resets a key-value flag.
 */
package com.elberex.info;

import android.content.Context;

import com.elberex.core.app.BaseApp;
import com.elberex.core.di.ShareHelperProvider;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable.SimpleUrlDownloadable;
import com.elberex.feather.Provides;
import com.elberex.info.annotations.CertificateDao;
import com.elberex.info.annotations.CertificateNamingRule;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.providers.CertificateProvider;
import com.elberex.info.services.CertificateContextInteractorService;
import com.elberex.info.services.CertificateContextInteractorServiceInterface;
import com.elberex.info.services.api.certificates.CertificatesApi;
import com.elberex.info.services.api.certificates.CertificatesApiService;
import com.elberex.info.services.sync.CertificatesSynchronizationService;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.modules.ModuleArguments;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateModule extends ElberexModule<InfoRouter, ModuleArguments>
        implements ModuleSynchronizable {

    /**
     * Value returned by getId.
     */
    public static final int MODULE_ID = 1488;

    /**
     * Set from the router given to the constructor, and replaced through setRouter.
     */
    private InfoRouter router;

    /**
     * The router goes to the base class and is also kept here, because getRouter reads this field.
     */
    public CertificateModule(InfoRouter router, Assembly assembly, AppEventBus eventBus) {
        super(router, assembly, eventBus);
        this.router = router;
    }

    public static final String LINK_CERTIFICATE = "certificates";

    @Override
    public void build() {

    }

    @Override
    public void syncData(final UpdateListener listener) {
        // The service comes from the application-wide assembly returned by BaseApp, not from the
        // module's own assembly field.
        CertificatesSynchronizationService certificatesSynchronizationService =
                BaseApp.getApplication().getAssembly().getInstance(CertificatesSynchronizationService.class);

        // Both callbacks forward to the caller's listener; on error the stack trace is printed
        // first.
        certificatesSynchronizationService.sync(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                listener.onEndUpdate();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                listener.onError(e);
            }
        });
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // This module has nothing to preload, so the list is always empty and immutable.
        return Collections.emptyList();
    }


    @Override
    public int getId() {
        return MODULE_ID;
    }

    public void setRouter(InfoRouter router) {
        this.router = router;
    }

    @Override
    public InfoRouter getRouter() {
        return router;
    }

    @Override
    public DependencyContainer getDependencies() {
        // Each method annotated with @Provides is one binding; only the DaoProvider and the
        // context service are marked @Singleton.
        return new DependencyContainer() {
            @Provides
            @CertificateDao
            @Singleton
            public DaoProvider provideDatabaseHelper(@AppContext Context context) {
                return new CertificateDaoProvider(context);
            }

            @Provides
            public CertificatesApi provideApi(@BaseUrl String baseUrl, OkHttpClient okHttpClient, AppEventBus eventBus) {
                return new CertificatesApiService(baseUrl, okHttpClient, eventBus);
            }

            @Provides
            public Logger provideLogger() {
                return LoggerFactory.getLogger("Certificates module log");
            }

            @Provides
            @CertificateNamingRule
            public NamingRule provideNamingRule(@AppContext Context context) {
                // The class name is fully qualified because the imported annotation has the same
                // simple name.
                return new com.elberex.info.services.CertificateNamingRule(context);
            }

            @Provides
            @Singleton
            public CertificateContextInteractorServiceInterface providesContextService(@AppContext Context context,
                                                                                       ShareHelperProvider shareHelperProvider,
                                                                                       @CertificateNamingRule NamingRule namingRule) {
                // Receives the qualified NamingRule from provideNamingRule, so file names match
                // the ones dropData looks up.
                return new CertificateContextInteractorService(context, shareHelperProvider, namingRule);
            }
        };
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // Extends the base class's list, so its listeners stay registered; this requires the
        // returned list to support add.
        List<AppEventListener> listeners = super.getModuleEventListener();
        listeners.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent event) {
                if (event instanceof CoreEvents.DataDrop) {
                    dropData();
                }
            }
        });

        return listeners;
    }

    /**
     * Files are removed before the rows because each file path is derived from a URL stored in
     * those rows; deleting the rows first would leave no way to find the files.
     */
    public void dropData() {
        try {
            CertificateProvider provider = assembly.getInstance(CertificateProvider.class);
            // Uses the same CertificateNamingRule qualifier as the provideNamingRule binding.
            NamingRule certificateNamingRule = assembly.getNamedInstance(NamingRule.class, CertificateNamingRule.class);
            List<Certificate> certificates = provider.getList();
            for (Certificate certificate : certificates) {
                SimpleUrlDownloadable downloadable = new SimpleUrlDownloadable(certificate.getUrl());
                // For each certificate, the naming rule maps a downloadable built from its URL to
                // a local path.
                String filePath = certificateNamingRule.getFilenameFromDownloadable(downloadable);
                File file = new File(filePath);
                // Missing files are skipped, and the boolean result of delete is ignored.
                if (file.exists()) {
                    file.delete();
                }
            }
            provider.deleteAll();

            KeyValueStore keyValueStore = assembly.getInstance(KeyValueStore.class);
            // Writes false under this key as part of the reset.
            keyValueStore.setBoolean("isCertificatesTipShowed", false);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
