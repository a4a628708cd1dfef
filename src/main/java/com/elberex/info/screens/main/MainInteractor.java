/*
 * Serves the info module's main screen. It loads the category list with built-in entries at the
 * front, reports download status, progress and new-item counts, and starts, pauses or cancels
 * category downloads. Each per-category download call gets its CategoryDownloadable through
 * getCategoryDownloadableFromCacheOrCreate before passing it to the context service. The key-value
 * store is used only to gate the certificates entry. sync starts a background synchronization
 * without waiting for its result.
 */
package com.elberex.info.screens.main;

import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.beans.local.InfoSubCategoryBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.info.data.providers.InfoCategoryStatisticProvider;
import com.elberex.info.data.providers.InfoMaterialStatisticProvider;
import com.elberex.info.data.providers.InfoSubCategoryProvider;
import com.elberex.info.services.DownloadProgressListener;
import com.elberex.info.services.DownloadsProvider;
import com.elberex.info.services.InfoContextInteractorServiceInterface;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MainInteractor extends Interactor {

    /**
     * Сервис работы с контекстом
     */
    private final InfoContextInteractorServiceInterface contextInteractor;


    /**
     * Провайдер категорий
     */
    private final InfoCategoryProvider infoCategoryProvider;

    /**
     * Провайдер статистики материалов
     */
    private final InfoMaterialStatisticProvider infoMaterialStatisticProvider;

    /**
     * Провайдер статистики категорий
     */
    private final InfoCategoryStatisticProvider infoCategoryStatisticProvider;

    /**
     * Провайдер подкатегорий
     */
    private final InfoSubCategoryProvider infoSubCategoryProvider;

    private final KeyValueStore store;

    private final DownloadsProvider downloadsProvider;

    private final InfoSynchronizationService synchronizationService;

    /**
     * Конструктор
     *  @param contextInteractor InfoContextInteractorServiceInterface
     * @param infoCategoryProvider InfoCategoryProvider
     * @param infoMaterialStatisticProvider InfoMaterialStatisticProvider
     * @param infoCategoryStatisticProvider InfoCategoryStatisticProvider
     * @param infoSubCategoryProvider       InfoSubCategoryProvider
     */
    @Inject
    public MainInteractor(
            InfoContextInteractorServiceInterface contextInteractor,
            InfoCategoryProvider infoCategoryProvider,
            InfoMaterialStatisticProvider infoMaterialStatisticProvider,
            InfoCategoryStatisticProvider infoCategoryStatisticProvider,
            InfoSubCategoryProvider infoSubCategoryProvider,
            KeyValueStore store,
            DownloadsProvider downloadsProvider,
            InfoSynchronizationService synchronizationService
    ) {
        this.contextInteractor = contextInteractor;
        this.infoCategoryProvider = infoCategoryProvider;
        this.infoMaterialStatisticProvider = infoMaterialStatisticProvider;
        this.infoCategoryStatisticProvider = infoCategoryStatisticProvider;
        this.infoSubCategoryProvider = infoSubCategoryProvider;
        this.store = store;
        this.downloadsProvider = downloadsProvider;
        this.synchronizationService = synchronizationService;
    }

    public boolean isOnline() {
        return contextInteractor.isOnline();
    }

    public boolean isDownloaded(String url, long size) {
        return contextInteractor.isDownloaded(url, size);
    }

    /**
     * Pausing applies to the current download and takes no category id.
     */
    public void onPauseClick() {
        contextInteractor.pauseDownloading();
    }

    public void cancelDownloadCategory(int id) {
        // Cancel, download, status and free-space checks all obtain the downloadable the same way,
        // so they act on the provider's object for that id.
        contextInteractor.cancelDownloading(getCategoryDownloadableFromCacheOrCreate(id));
    }

    public void downloadCategory(int categoryId) {
        contextInteractor.downloadCategory(getCategoryDownloadableFromCacheOrCreate(categoryId));
    }

    public Single<List<InfoCategoryBean>> getCategories() {
        // Built-in categories with negative ids are placed before the regular ones
        return infoCategoryProvider
                .getSingle()
                .map(infoCategoryBeans -> {
                    // Each insert goes to index 0, so the last one ends up first. Without
                    // certificates the list starts -100, -300; with the flag set it starts -200,
                    // -100, -300, followed by the provider's categories.
                    infoCategoryBeans.add(0, getCategory(-300));
                    infoCategoryBeans.add(0, getCategory(-100));
                    // The flag defaults to false when the key was never stored.
                    if (store.getBoolean("isCertificatesEnabled", false)) {
                        infoCategoryBeans.add(0, getCategory(-200));
                    }
                    return infoCategoryBeans;
                });
    }

    public DownloadStatus getStatus(int id) {
        return contextInteractor.getDownloadStatus(getCategoryDownloadableFromCacheOrCreate(id));
    }

    public boolean isNew(int id) {
        return infoCategoryStatisticProvider.isNew(id);
    }

    public void addDownloadProgressListener(DownloadProgressListener listener) {
            contextInteractor.addDownloadProgressListener(listener);
    }

    public void removeDownloadProgressListener(DownloadProgressListener listener) {
        contextInteractor.removeDownloadProgressListener(listener);
    }

    public InfoCategoryBean getCategory(int id) {
        return infoCategoryProvider.getObject(id);
    }

    /**
     * Counts new materials across all subcategories of the category; the category's own statistic
     * is not consulted. A category with no subcategories passes an empty id list.
     */
    public int isNewCounter(int id) {
        List<InfoSubCategoryBean> subCategories = infoSubCategoryProvider.getSubCategories(id);

        List<Integer> subCategoriesIds = new ArrayList<>();
        for (InfoSubCategoryBean subCat : subCategories) {
            subCategoriesIds.add(subCat.getId());
        }

        return infoMaterialStatisticProvider.getCountNewMaterialForCategories(subCategoriesIds);
    }

    public CategoryDownloadable getCategoryDownloadableFromCacheOrCreate(int id) {
        return downloadsProvider.getCategoryDownloadableFromCacheOrCreate(id);
    }

    public int getActualProgressForDownloadable(Downloadable downloadable) {
        // The result is treated as a percentage, since hasFreeSpace divides it by 100.
        return contextInteractor.getActualProgressForDownloadable(downloadable);
    }

    public boolean isDownloadablePaused() {
        return contextInteractor.isDownloadablePaused();
    }

    public boolean hasFreeSpace(int categoryId){
        CategoryDownloadable downloadable = getCategoryDownloadableFromCacheOrCreate(categoryId);
        // For a paused download only the remaining bytes must fit. For example, size 1000 at 40
        // percent gives 1000*40/100 = 400 done, so 600 is checked. Multiplying before dividing
        // keeps integer precision. In every other status the full size is checked.
        if (getStatus(categoryId).equals(DownloadStatus.PAUSED)){
            long fullSize = downloadable.getSize();
            long downloadedSize = (fullSize * getActualProgressForDownloadable(downloadable) )/100;
            return contextInteractor.hasFreeSpace(fullSize - downloadedSize);
        } else
            return contextInteractor.hasFreeSpace(downloadable.getSize());
    }

    public void startDownload() {
        // Takes no id, unlike downloadCategory, which starts a download for a specific category.
        contextInteractor.startDownload();
    }

    public Downloadable getCurrentDownloading() {
        return contextInteractor.getLastDownloadable();
    }

    public void updateCategory(InfoCategoryBean category) {
        // Persists the category's download status through the provider.
        infoCategoryProvider.updateCategoryStatus(category);
    }

    public void sync() {
        // No result is awaited; an EmptyUpdateListener is passed.
        synchronizationService.sync(new EmptyUpdateListener());
    }
}
