/*
 * Plugs the information catalog into the app as a module. It routes start arguments, turns "new"
 * flags from local statistics into reminder events and builds reminder targets. It also hands
 * certificate screens to another module, supplies its dependencies and wipes its data on a
 * data-drop event. After a sync, updateLocalDataState fires a reminder event for each new
 * category, interactive catalog and material. While no ReminderManager is attached, those ids wait
 * in three lists until attachReminder sends them, so a sync that runs before attachment does not
 * lose them.
 */
package com.elberex.info;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elberex.ReminderManager;
import com.elberex.core.app.BaseApp;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModule;
import com.elberex.core.module.ReminderHandler;
import com.elberex.core.services.links.ElberexUri;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.core.services.reminder.ReminderParams;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.ModuleSynchronizable;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.data.Reminder;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.Downloadable;
import com.elberex.feather.Provides;
import com.elberex.info.annotations.InfoDao;
import com.elberex.info.data.InfoDataCache;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.data.beans.local.InfoMaterialStatisticBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.data.providers.InfoMaterialProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;
import com.elberex.info.data.providers.InfoSubCategoryStatisticProvider;
import com.elberex.info.screens.certificate.CertificateAndroidScreen;
import com.elberex.info.screens.certificate_list.CertificateListAndroidScreen;
import com.elberex.info.screens.certificate_search.CertificatesSearchScreen;
import com.elberex.info.screens.certificate_share.ShareCertificateAndroidScreen;
import com.elberex.info.services.DownloadsProvider;
import com.elberex.info.services.InfoContextInteractorService;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.info.services.api.InfoApiInteractorService;
import com.elberex.info.services.api.InfoApiInteractorServiceInterface;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.Screen;
import com.elberex.screens.android.di.AppContext;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoModule extends ElberexModule<InfoRouter, InfoModuleArguments> implements ReminderHandler, ModuleSynchronizable {
    /**
     * Number returned by getId to identify this module.
     */
    public static final int MODULE_ID = 43781;
    public static final String LINK_INFORMATION = "information";

    /**
     * String reminder type keys accepted by isTypeForModule; getObjectForType resolves
     * UPDATE_INFO_CATALOG like NEW_INFO_CATALOG, but registerPeriodsWithType has no case for it,
     * so nothing is registered for that key.
     */
    public static final String NEW_INFO_CATALOG = "new_info";
    public static final String NEW_INFO_INTERACTIVE_CATALOG = "new_info_html_catalog";
    public static final String NEW_INFO_CATALOG_MATERIAL = "new_info_catalog_material";
    public static final String UPDATE_INFO_CATALOG = "update_info_catalog";

    protected Drawable icon;
    protected String title;

    /**
     * Numeric event types handed to the ReminderManager; registerPeriodsWithType maps each string
     * key above to one of them.
     */
    public static final int TYPE_INFO_NEW_CATALOG = 2260;
    public static final int TYPE_INFO_NEW_INTERACTIVE_CATALOG = 2262;
    public static final int TYPE_INFO_NEW_CATALOG_MATERIAL = 2263;

    public static final String REMINDER_FIELD_CATEGORY_ID = "categoryId";
    public static final String REMINDER_FIELD_INTERACTIVE_ID = "interactiveId";
    public static final String REMINDER_FIELD_MATERIAL_ID = "materialId";

    /**
     * Ids found new while no ReminderManager was attached. fire returns false in that case,
     * updateLocalDataState queues the id here, and attachReminder later sends and clears them. The
     * lists are not deduplicated, so an id found in several syncs before attachment is queued and
     * sent more than once.
     */
    private List<Integer> newMaterialIds = new ArrayList<>();
    private List<Integer> newCatalogIds = new ArrayList<>();
    private List<Integer> newInteractiveCatalogIds = new ArrayList<>();

    /**
     * Null until attachReminder runs; fire checks it to decide whether to send an event now or let
     * the id be queued.
     */
    private ReminderManager reminderManager;

    public InfoModule(InfoRouter router, Assembly assembly, AppEventBus appEventBus) {
        super(router, assembly, appEventBus);
    }

    @Override
    public void build() {

    }

    @Override
    public void beforeStart() {
        super.beforeStart();
        // With arguments, the router opens the requested screen directly and no sync starts here;
        // without them, the module syncs with a listener that ignores the outcome.
        if (getArguments() != null) {
            getRouter().handleModuleArguments(getArguments());
        } else
            assembly.getInstance(InfoSynchronizationService.class).sync(new EmptyUpdateListener());
    }

    @Override
    public void attachReminder(ReminderManager reminderManager) {
        // Only the first manager is kept; a later call with a different manager still flushes the
        // queues, but into the one already stored.
        if (this.reminderManager == null) {
            this.reminderManager = reminderManager;
        }
        // Ids are sent before the lists are cleared; clearing afterwards keeps a second call from
        // sending them again.
        fireIfNeed(newCatalogIds, TYPE_INFO_NEW_CATALOG);
        fireIfNeed(newMaterialIds, TYPE_INFO_NEW_CATALOG_MATERIAL);
        fireIfNeed(newInteractiveCatalogIds, TYPE_INFO_NEW_INTERACTIVE_CATALOG);
        newCatalogIds.clear();
        newMaterialIds.clear();
        newInteractiveCatalogIds.clear();
    }

    @Override
    public boolean isTypeForModule(String key) {
        // Exact, case-sensitive string match; key must not be null, since equals is called on it.
        return key.equals(NEW_INFO_CATALOG) || key.equals(NEW_INFO_INTERACTIVE_CATALOG)
                || key.equals(NEW_INFO_CATALOG_MATERIAL) || key.equals(UPDATE_INFO_CATALOG);
    }

    @Override
    public void registerPeriodsWithType(String type, List<Reminder> reminders) {
        // Maps the string key to its numeric event type; UPDATE_INFO_CATALOG and unknown keys
        // match no case and register nothing. reminderManager is used directly, so attachReminder
        // must have run first.
        switch (type) {
            case NEW_INFO_CATALOG:
                reminderManager.registerReminders(TYPE_INFO_NEW_CATALOG, reminders);
                break;
            case NEW_INFO_CATALOG_MATERIAL:
                reminderManager.registerReminders(TYPE_INFO_NEW_CATALOG_MATERIAL, reminders);
                break;
            case NEW_INFO_INTERACTIVE_CATALOG:
                reminderManager.registerReminders(TYPE_INFO_NEW_INTERACTIVE_CATALOG, reminders);
                break;
        }
    }

    @Override
    public void updateLocalDataState() {
        // All material statistics, category statistics and categories are read once up front; the
        // category list is needed to tell interactive (HTML) catalogs from plain ones.
        InfoMaterialStatisticProvider materialStatisticProvider = assembly.getInstance(InfoMaterialStatisticProvider.class);
        InfoCategoryStatisticProvider categoryStatisticProvider = assembly.getInstance(InfoCategoryStatisticProvider.class);
        InfoCategoryProvider categoryProvider = assembly.getInstance(InfoCategoryProvider.class);
        List<InfoMaterialStatisticBean> materials = materialStatisticProvider.getList();
        List<InfoCategoryStatisticBean> categories = categoryStatisticProvider.getList();
        List<InfoCategoryBean> infoCategories = categoryProvider.getList();
        for (InfoMaterialStatisticBean materialProgress : materials) {
            // isNew is checked first, so fire runs only for new materials; with no manager
            // attached, fire returns false and the id is queued instead.
            if (materialProgress.isNew() && !fire(materialProgress.getId(), TYPE_INFO_NEW_CATALOG_MATERIAL)) {
                newMaterialIds.add(materialProgress.getId());
            }
        }
        for (InfoCategoryStatisticBean categoryStatistics : categories) {
            if (categoryStatistics.isNew()) {
                // Example: a new category whose InfoCategoryBean has a non-null html value is
                // reported as TYPE_INFO_NEW_INTERACTIVE_CATALOG; a new category with null html, or
                // with no matching bean, is reported as TYPE_INFO_NEW_CATALOG.
                if (isHtmlCatalog(infoCategories, categoryStatistics.getId())) {
                    if (!fire(categoryStatistics.getId(), TYPE_INFO_NEW_INTERACTIVE_CATALOG)) {
                        newInteractiveCatalogIds.add(categoryStatistics.getId());
                    }
                } else if (!fire(categoryStatistics.getId(), TYPE_INFO_NEW_CATALOG)) {
                    newCatalogIds.add(categoryStatistics.getId());
                }
            }
        }
    }

    /**
     * Builds the name and link for a reminder of the given type and id. The result is null
     * whenever no name is found: an unknown type, a missing material, or a category name the
     * provider returns as null.
     */
    @Override
    public ReminderParams getObjectForType(String type, int id) {
        ReminderParams result;
        String name = null;
        ElberexUri uri = new ElberexUri("infos");
        InfoCategoryProvider infoCategoryProvider = assembly.getInstance(InfoCategoryProvider.class);
        switch (type) {
            case NEW_INFO_CATALOG:
            case UPDATE_INFO_CATALOG:
                // Category reminders carry the id as categoryId and interactive ones as
                // interactiveId; for NEW_INFO_CATALOG with id 7, the uri gets categoryId with
                // value "7" and the name comes from the category provider.
                uri.addParam(REMINDER_FIELD_CATEGORY_ID, String.valueOf(id));
                name = infoCategoryProvider.getCategoryName(id);
                break;
            case NEW_INFO_INTERACTIVE_CATALOG:
                uri.addParam(REMINDER_FIELD_INTERACTIVE_ID, String.valueOf(id));
                name = infoCategoryProvider.getCategoryName(id);
                break;
            case NEW_INFO_CATALOG_MATERIAL:
                InfoMaterialProvider infoMaterialProvider = assembly.getInstance(InfoMaterialProvider.class);
                // A material link carries both its category id, reached through its subcategory,
                // and its own id; a missing material leaves name null, so no reminder params are
                // returned.
                InfoMaterialBean materialBean = infoMaterialProvider.getObject(id);
                if (materialBean != null) {
                    uri.addParam(REMINDER_FIELD_CATEGORY_ID, String.valueOf(materialBean.getSubcategory().getCategory().getId()));
                    uri.addParam(REMINDER_FIELD_MATERIAL_ID, String.valueOf(materialBean.getId()));
                    name = materialBean.getTitle();
                }
                break;
        }

        if (name != null) {
            result = new ReminderParams(name, uri.toString());
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Linear search of the loaded categories; the first bean with the id decides, and an id not in
     * the list counts as not HTML.
     */
    private boolean isHtmlCatalog(List<InfoCategoryBean> infoCategoryBeanList, int categoryId) {
        for (InfoCategoryBean infoCategoryBean : infoCategoryBeanList) {
            if (infoCategoryBean.getId() == categoryId) {
                return infoCategoryBean.getHtml() != null;
            }
        }
        return false;
    }

    /**
     * Sends one event per queued id of the given type; an empty list sends nothing.
     */
    private void fireIfNeed(List<Integer> newDataIds, int type) {
        if (newDataIds.size() > 0) {
            for (int id : newDataIds) {
                reminderManager.fireEvent(type, id);
            }
        }
    }

    @Override
    public Screen assembleScreen(Class screen) {
        // Экраны сертификатов собирает модуль сертификатов
        CertificateModule module = (CertificateModule) BaseApp.getApplication().getModuleManager().getModules().get(1488);
        module.setRouter(getRouter());
        return screen.equals(CertificateAndroidScreen.class)
                || screen.equals(CertificateListAndroidScreen.class)
                || screen.equals(CertificatesSearchScreen.class)
                || screen.equals(ShareCertificateAndroidScreen.class)
                ? module.assembleScreen(screen)
                : super.assembleScreen(screen);
    }

    @Override
    public DependencyContainer getDependencies() {
        // Only the context service, the DAO provider and the data cache are marked @Singleton; the
        // API service, logger and module description providers are not.
        return new DependencyContainer() {

            @Provides
            @Singleton
            public InfoContextInteractorServiceInterface providesContextService(@AppContext Context context,
                                                                                DownloadServiceBinder downloadServiceBinder,
                                                                                OkHttpClient httpClient,
                                                                                NetworkStateProvider networkStateProvider) {
                return new InfoContextInteractorService(context, downloadServiceBinder, httpClient, networkStateProvider);
            }

            // Bound under the @InfoDao qualifier, so injection points must carry that annotation
            // to receive this DaoProvider.
            @InfoDao
            @Singleton
            @Provides
            public DaoProvider provideDatabaseHelper(@AppContext Context context) {
                return new InfoDaoProvider(context);
            }

            @Provides
            public InfoApiInteractorServiceInterface provideApi(@BaseUrl String baseUrl, OkHttpClient okHttpClient, AppEventBus eventBus) {
                return new InfoApiInteractorService(baseUrl,okHttpClient, eventBus);
            }

            @Provides
            public Logger provideLogger() {
                return LoggerFactory.getLogger("Info module log");
            }

            // The tab's counter is this module's count of new catalogs and materials.
            @Provides
            public InfoModuleDescription provideModuleDescription(@AppContext Context context, ConfigurationManager configurationManager) {
                return new InfoModuleDescription(context, configurationManager, getNewMaterialCounterProvider());
            }

            @Singleton
            @Provides
            public InfoDataCache provideDataCache(InfoSubCategoryProvider subCategoryProvider,
                                                  InfoMaterialProvider infoMaterialProvider) {
                return new InfoDataCache(subCategoryProvider, infoMaterialProvider);
            }
        };
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    /**
     * Returns true after sending the event if a manager is attached; returns false otherwise,
     * which updateLocalDataState takes as the signal to queue the id.
     */
    private boolean fire(Integer id, int type) {
        boolean result = false;
        if (reminderManager != null) {
            reminderManager.fireEvent(type, id);
            result = true;
        }
        return result;
    }

    @Override
    public void syncData(UpdateListener updateListener) {
        InfoSynchronizationService service = assembly.getInstance(InfoSynchronizationService.class);
        // Local state is refreshed before the caller's onEndUpdate runs, so reminders for new
        // items are already fired or queued when the caller learns the sync finished; errors are
        // printed and forwarded unchanged.
        service.sync(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                updateLocalDataState();
                updateListener.onEndUpdate();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                updateListener.onError(e);
            }
        });
    }

    @Override
    public List<? extends Downloadable> getDataForPreload() {
        // This module gives nothing to preload.
        return Collections.emptyList();
    }

    @Override
    protected List<AppEventListener> getModuleEventListener() {
        // Appends to the list returned by the superclass, which must therefore be mutable; the
        // added listener reacts only to CoreEvents.DataDrop and ignores all other events.
        List<AppEventListener> listeners = super.getModuleEventListener();

        listeners.add(new AppEventListener() {
            @Override
            public void onEvent(AppEvent appEvent) {
                if(appEvent instanceof CoreEvents.DataDrop)
                    dropData();
            }
        });

        return listeners;
    }

    @Override
    protected int recalculateNewMaterialsCount() {
        // Sum of the per-category new-material count and the material statistics' new count, both
        // read fresh from the providers rather than from the queued id lists.
        InfoCategoryStatisticProvider categoryProvider = assembly.getInstance(InfoCategoryStatisticProvider.class);
        InfoMaterialStatisticProvider materialProvider = assembly.getInstance(InfoMaterialStatisticProvider.class);
        return categoryProvider.getCountNewAllMaterialsInCategory() + materialProvider.getCountNewMaterials();
    }

    /**
     * Files are removed first because getDownloadables builds its list from the category table,
     * which the second block clears; the separate try lets the table wipe run even when file
     * removal fails.
     */
    public void dropData() {
        // Удаляем скачанные файлы
        try {
            final DownloadServiceBinder service = assembly.getInstance(DownloadServiceBinder.class);
            for (final CategoryDownloadable downloadable : getDownloadables()) {
                service.remove(downloadable);
            }
        } catch (final Exception e) {
            // ошибки удаления файлов игнорируются
        }

        // Сбрасываем данные
        try {
            // All deletes share one try, so an SQLException from one provider leaves the tables
            // after it untouched; the exception is only printed.
            final InfoIsNewProvider rdp = assembly.getInstance(InfoIsNewProvider.class);
            rdp.deleteAll();

            final InfoCategoryProvider cp = assembly.getInstance(InfoCategoryProvider.class);
            cp.deleteAll();

            final InfoCategoryStatisticProvider csp = assembly.getInstance(InfoCategoryStatisticProvider.class);
            csp.deleteAll();

            final InfoMaterialProvider mp = assembly.getInstance(InfoMaterialProvider.class);
            mp.deleteAll();

            final InfoMaterialStatisticProvider msp = assembly.getInstance(InfoMaterialStatisticProvider.class);
            msp.deleteAll();

            final InfoSubCategoryProvider sp = assembly.getInstance(InfoSubCategoryProvider.class);
            sp.deleteAll();

            final InfoSubCategoryStatisticProvider spr = assembly.getInstance(InfoSubCategoryStatisticProvider.class);
            spr.deleteAll();
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    private List<CategoryDownloadable> getDownloadables() {
        final List<CategoryDownloadable> downloadables = new ArrayList<>();
        // One downloadable per stored category, taken from the downloads provider's cache or
        // created there; an empty category table gives an empty list.
        final List<InfoCategoryBean> categories = assembly.getInstance(InfoCategoryProvider.class).getList();
        final DownloadsProvider manager = assembly.getInstance(DownloadsProvider.class);

        for (final InfoCategoryBean category : categories) {
            downloadables.add(manager.getCategoryDownloadableFromCacheOrCreate(category.getId()));
        }
        return downloadables;
    }
}
