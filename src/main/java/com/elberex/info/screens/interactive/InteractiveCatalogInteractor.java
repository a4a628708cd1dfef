/*
 * Gives the interactive catalog presenter its data and file operations. It looks up the catalog
 * category, checks connectivity, storage and whether a file is already downloaded, downloads and
 * unpacks the package, and marks the category as viewed. Most methods pass straight through to the
 * context service. updateViews is the exception: it reads and writes category statistics itself
 * and starts a background sync.
 */
package com.elberex.info.screens.interactive;

import com.elberex.core.screens.share_screen.utils.UnzipMapper;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoCategoryStatisticBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoIsNewProvider;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import javax.inject.Inject;

public class InteractiveCatalogInteractor extends Interactor {
    private final InfoContextInteractorServiceInterface contextInteractor;
    private final InfoCategoryStatisticProvider categoryStatisticProvider;
    private final InfoSynchronizationService synchronizationService;
    private final InfoIsNewProvider infoIsNewProvider;
    private final InfoCategoryProvider categoryProvider;

    @Inject
    public InteractiveCatalogInteractor(
            InfoContextInteractorServiceInterface contextInteractor,
            InfoCategoryStatisticProvider categoryStatisticProvider,
            InfoSynchronizationService synchronizationService,
            InfoIsNewProvider infoIsNewProvider,
            InfoCategoryProvider categoryProvider
    ) {
        this.contextInteractor = contextInteractor;
        this.categoryStatisticProvider = categoryStatisticProvider;
        this.synchronizationService = synchronizationService;
        this.infoIsNewProvider = infoIsNewProvider;
        this.categoryProvider = categoryProvider;
    }

    /**
     * Обновление статистики просмотра для информации
     *
     * @param id - идентификатор категории
     */
    public void updateViews(int id) {
        // When no statistic exists for the id, the method does nothing.
        InfoCategoryStatisticBean categoryStatistic = categoryStatisticProvider.getObject(id);
        if (categoryStatistic != null) {
            boolean isNeedUpdate = false;
            // Clearing the new flag also registers the id with infoIsNewProvider.
            if (categoryStatistic.isNew) {
                categoryStatistic.isNew = false;
                isNeedUpdate = true;

                infoIsNewProvider.addCategory(id);
            }

            // A view date of zero means the category was never viewed, so only the first view is
            // stamped and later views keep the original time.
            if (categoryStatistic.getViewDate() == 0) {
                categoryStatistic.setViewDate(System.currentTimeMillis());
                isNeedUpdate = true;
            }

            // The statistic is saved and synced only when a field changed, so repeat views write
            // nothing and start no sync.
            if (isNeedUpdate) {
                categoryStatisticProvider.addObject(categoryStatistic);
                synchronizationService.sync(new EmptyUpdateListener());
            }
        }
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    public Single<String> fileLoadTask(String url, long size) {
        // The downloaded file is passed through UnzipMapper, and the resulting string is what the
        // view later loads as the catalog folder.
        return contextInteractor.loadFile(url, size).flatMap(new UnzipMapper());
    }

    public void deleteFile(String url) {
        // Removal is delegated to checkFileBeforeRemove on the context service instead of deleting
        // directly.
        contextInteractor.checkFileBeforeRemove(url);
    }

    public boolean isDownloaded(String url, long size) {
        return contextInteractor.isDownloaded(url, size);
    }

    public boolean hasFreeSpace(long size) {
        return contextInteractor.hasFreeSpace(size);
    }

    public InfoCategoryBean getInteractive(int id) {
        return categoryProvider.getInteractive(id);
    }
}
