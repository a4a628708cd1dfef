/*
 * Keeps the category list of the info section in step with local data and with download progress,
 * and sends the user's taps to the router. getCategories loads the categories off the main thread,
 * sorts them, refills the shared categories list and hands it to the view. It then starts a
 * background pass that recomputes new-counts, sizes and statuses and refreshes only the items that
 * changed. Download callbacks and bus events are received only between showed() and hided(), and
 * each callback goes through updateDownloadProgress, which works out the step and item counts from
 * a percentage.
 */
package com.elberex.info.screens.main;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.beans.downloadable.CategoryDownloadable;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.services.DownloadProgressListener;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements both listener interfaces so the presenter can register itself with the interactor and
 * the event bus.
 */
public class MainPresenter extends ListPresenter<InfoRouter, MainAndroidView, MainInteractor, MaterialsArguments> implements DownloadProgressListener, AppEventListener {

    /**
     * Values stored in CategoryForView.step; updateDownloadProgress sets the image step while the
     * downloaded bytes are still below the images' total size.
     */
    public static final int STEP_DOWNLOAD_IMAGES = 1;
    public static final int STEP_DOWNLOAD_PDF = 2;
    /**
     * The same list instance is kept for the presenter's lifetime; the background status pass and
     * updateDownloadProgress lock its items one at a time, because both change their fields.
     */
    private final List<CategoryForView> categories = new ArrayList<>();
    private final AppEventBus eventBus;
    private final boolean isTablet;
    private final AnalyticTracker tracker;
    /**
     * Stays 0 until arguments or a click set it; it drives scrollToCategory and isItemSelected.
     */
    private int selectedCategoryId = 0;
    private final Scheduler mainThread;
    /**
     * Holds only the latest status pass, so the next pass can dispose it before it starts.
     */
    private Disposable statusDisposable;

    @Inject
    public MainPresenter(@IsTablet boolean isTablet, AnalyticTracker tracker, AppEventBus eventBus, @MainThread Scheduler mainThread) {
        this.eventBus = eventBus;
        this.isTablet = isTablet;
        this.tracker = tracker;
        this.mainThread = mainThread;
    }

    @Override
    public void onStart(Downloadable downloadable) {
        // Start, complete and remove all reset the shown progress to 0, while stop reads the real
        // progress back so a paused item keeps its percentage.
        updateDownloadProgress(downloadable, 0);
    }

    @Override
    public void onComplete(Downloadable downloadable) {
        updateDownloadProgress(downloadable, 0);
    }

    @Override
    public void onStop(Downloadable downloadable) {
        updateDownloadProgress(downloadable, getInteractor().getActualProgressForDownloadable(downloadable));
    }

    @Override
    public void onProgress(Downloadable downloadable, int progress) {
        updateDownloadProgress(downloadable, progress);
    }

    @Override
    public void onRemove(Downloadable downloadable) {
        updateDownloadProgress(downloadable, 0);
    }

    @Override
    public void onError(Downloadable downloadable, Throwable e) {
        // An error is shown the same way as a stop, with the progress the interactor reports.
        onStop(downloadable);
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        tracker.sendScreenName("Главный_экран_раздела_Информация");
    }

    @Override
    public void setArguments(MaterialsArguments args) {
        super.setArguments(args);
        // Null arguments leave the previous selection in place.
        if (args != null) {
            this.selectedCategoryId = args.categoryId;
        }
    }

    @Override
    public void showed() {
        // The listeners registered here are removed in hided(), so callbacks arrive only while the
        // screen is shown.
        eventBus.addListener(this);
        getCategories();
        getInteractor().addDownloadProgressListener(this);
    }

    @Override
    public void onRefresh() {
        // When offline, the connection error is shown but categories are still reloaded from the
        // interactor.
        if (getInteractor().isOnline()) {
            getInteractor().sync();
        } else {
            getView().showConnectionError();
        }
        getCategories();
    }

    private void getCategories() {
        // The beans are mapped and sorted on the io scheduler, and the view is updated on
        // mainThread; the progress indicator fades in on subscribe and fades out on success or
        // error.
        addDisposable(getInteractor().getCategories()
                .subscribeOn(Schedulers.io())
                .map(categoryBeans -> {
                    List<CategoryForView> categories = new ArrayList<>();
                    for (InfoCategoryBean categoryBean : categoryBeans) {
                        categories.add(new CategoryForView(categoryBean));
                    }
                    // Compares o2 to o1, so higher order comes first: orders 1, 5, 3 become 5, 3,
                    // 1.
                    Collections.sort(categories, (o1, o2) -> Integer.valueOf(o2.getOrder()).compareTo(o1.getOrder()));
                    return categories;
                })
                .observeOn(mainThread)
                .doOnSubscribe(disposable -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe(categories1 -> {
                    // Clearing and refilling the same list, instead of replacing it, lets
                    // updateDownloadProgress find the new items by id.
                    categories.clear();
                    categories.addAll(categories1);
                    getView().setCategories(categories1);
                    ((MainAndroidView) getView()).scrollToCategory(selectedCategoryId);
                    // Runs only after the list is refilled, so the snapshot holds the freshly
                    // loaded items.
                    updateStatusAndIsNewAsync();
                })
        );
    }

    @Override
    public void hided() {
        eventBus.removeListener(this);
        getInteractor().removeDownloadProgressListener(this);
    }

    private void updateStatusAndIsNewAsync() {
        // Walks a copy of the shared categories field, taken after the subscriber has refilled it.
        List<CategoryForView> snapshot = new ArrayList<>(categories);
        // Disposing the earlier pass makes its loop stop at the next isDisposed check instead of
        // working on stale items.
        if (statusDisposable != null) {
            statusDisposable.dispose();
        }
        statusDisposable = Observable.<CategoryForView>create(emitter -> {
            for (int i = 0; i < snapshot.size() && !emitter.isDisposed(); i++) {
                CategoryForView category = snapshot.get(i);
                // Locks the same object that updateDownloadProgress locks, so progress updates and
                // status updates on one category don't interleave.
                synchronized (category) {
                    int isNew = (getIsNew(category));
                    boolean isRefreshRequired = false;
                    // The flag collects every changed field; for example, an unchanged newCount of
                    // 2 with a new size still marks the item for refresh.
                    isRefreshRequired |= category.newCount != isNew;
                    category.newCount = isNew;
                    long size = getDownloadableSize(category.getId());
                    isRefreshRequired |= category.fullSize != size;
                    category.fullSize = size;
                    // Statuses are read again only for items in an intermediate state; NONE and
                    // DOWNLOADED keep their stored status.
                    if (category.getDownloadStatus() != DownloadStatus.NONE && category.getDownloadStatus() != DownloadStatus.DOWNLOADED) {
                        DownloadStatus downloadStatus = getInteractor().getStatus(category.getId());
                        isRefreshRequired |= category.downloadStatus != downloadStatus;
                        category.setDownloadStatus(downloadStatus);
                    }
                    if (isRefreshRequired) {
                        // The item is emitted on the io thread but refreshed on mainThread through
                        // observeOn, and the interactor is given the updated category.
                        emitter.onNext(category);
                        getInteractor().updateCategory(category);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe(customEntityForUi -> ((MainAndroidView) getView()).refreshItem(customEntityForUi));
        // Also added to the presenter's disposables, so it is disposed together with the others.
        addDisposable(statusDisposable);
    }

    public void onSearchClick() {
        // -400: search across all categories
        getRouter().startSearchScreen(-400);
    }

    public void onCategoryClick(int categoryId) {
        // The selection is updated before refreshAll so the redrawn list highlights the tapped
        // item.
        selectedCategoryId = categoryId;
        getView().refreshAll();
        // Negative ids are the special entries: -300 screenshots, -200 certificates, -100 favorites
        if (categoryId == -300) {
            getRouter().startScreenshotsScreen();
        } else if (categoryId == -200) {
            getRouter().startCertificatesListScreen();
        } else if (categoryId == -100) {
            getRouter().startFavoritesScreen();
        } else {
            // Any other id is looked up: a category with html opens the interactive catalog, one
            // without it opens its materials list, and an unknown id opens the empty list screen.
            InfoCategoryBean category = getInteractor().getCategory(categoryId);
            if (category != null) {
                if (category.getHtml() != null) {
                    onInteractiveCatalogClick(category);
                } else {
                    getRouter().startMaterialsListScreen(category.getId());
                }
            } else {
                getRouter().startEmptyMaterialsListScreen();
            }
        }
    }

    private void onInteractiveCatalogClick(InfoCategoryBean category) {
        tracker.sendAction("info_interact_catalog_open_btn");
        String url;
        // A tablet uses the desktop url and a phone uses the mobile url; if that variant is
        // missing the url is null, and the catalog counts as not downloaded.
        if (isTablet) {
            url = category.getHtml().getDesktop() != null ? category.getHtml().getDesktop().getUrl() : null;
        } else {
            url = category.getHtml().getMobile() != null ? category.getHtml().getMobile().getUrl() : null;
        }
        long downloadableSize = getDownloadableSize(category.getId());
        boolean isDownloaded = url != null && getInteractor().isDownloaded(url, downloadableSize);
        // Opening needs a connection or a finished download; it is refused while the category is
        // DOWNLOADING, and free space is checked only when nothing is downloaded yet.
        if (getInteractor().isOnline() || isDownloaded) {
            if (!getInteractor().getStatus(category.getId()).equals(DownloadStatus.DOWNLOADING)) {
                if (isDownloaded || getInteractor().hasFreeSpace(category.getId())) {
                    getRouter().startInteractiveCatalogScreen(category.getId());
                } else {
                    getView().showNoFreeSpaceError();
                }
            } else {
                getView().showDownloadingError();
            }
        } else {
            getView().showConnectionError();
        }
    }

    private long getDownloadableSize(int id) {
        // Size comes from the cached or newly created downloadable, so it is computed even for
        // categories that were never downloaded.
        CategoryDownloadable categoryDownloadable = getInteractor().getCategoryDownloadableFromCacheOrCreate(id);
        return categoryDownloadable.getSize();
    }

    private void downloadCategory(int id) {
        // The category lookup only chooses the analytics action; the download is requested even if
        // the lookup returns null.
        InfoCategoryBean category = getInteractor().getCategory(id);
        if (category != null) {
            if (category.getHtml() != null) {
                tracker.sendAction("info_interact_catalog_download_btn");
            } else {
                tracker.sendAction("info_catalog_download_btn");
            }
        }
        getInteractor().downloadCategory(id);
        // Pushes 0 at once so the item shows its download state before the first progress
        // callback.
        updateDownloadProgress(getInteractor().getCategoryDownloadableFromCacheOrCreate(id), 0);
    }

    public void onDownloadClick(CategoryForView categoryForView) {
        // Connection and free space are checked before the dialog appears; declining does nothing.
        if (getInteractor().isOnline()) {
            if (getInteractor().hasFreeSpace(categoryForView.getId())) {
                getView().downloadDialog(new OnDialogResult() {
                    @Override
                    public void onAccept() {
                        downloadCategory(categoryForView.getId());
                    }

                    @Override
                    public void onDecline() {

                    }
                });
            } else {
                getView().showNoFreeSpaceError();
            }
        } else {
            getView().showConnectionError();
        }
    }

    public void onPauseDownload(CategoryForView categoryForView) {
        // The pause goes to the interactor without a category id; the argument is used only to
        // refresh that row.
        getInteractor().onPauseClick();
        getView().refreshItem(categoryForView);
    }

    public void onCancelDownload(CategoryForView categoryForView) {
        getView().downloadCancelDialog(new OnDialogResult() {
            @Override
            public void onAccept() {
                cancelDownload(categoryForView);
            }

            @Override
            public void onDecline() {

            }
        });

    }

    /**
     * Cancel, remove and stop all end in cancelDownload once the user confirms.
     */
    public void onRemoveDownload(CategoryForView categoryForView) {
        getView().downloadRemoveDialog(new OnDialogResult() {
            @Override
            public void onAccept() {
                cancelDownload(categoryForView);
            }

            @Override
            public void onDecline() {

            }
        });
    }

    public void onStopDownload(CategoryForView categoryForView) {
        getView().downloadStopDialog(categoryForView.getTitle(), new OnDialogResult() {
            @Override
            public void onAccept() {
                cancelDownload(categoryForView);
            }

            @Override
            public void onDecline() {

            }
        });
    }

    private void cancelDownload(CategoryForView adapterEntity) {
        if (adapterEntity != null) {
            if (adapterEntity.getHtml() != null) {
                tracker.sendAction("info_interact_catalog_delete_btn");
            } else {
                tracker.sendAction("info_catalog_delete_btn");
            }
            // The running download is read before cancelling, so its row can be reset to 0
            // afterwards.
            Downloadable downloadable = getInteractor().getCurrentDownloading();
            getInteractor().cancelDownloadCategory(adapterEntity.getId());
            updateDownloadProgress(downloadable, 0);
            // If the cancelled category was the running, unpaused download, startDownload is
            // called; otherwise the current download, if any, is shown with its actual progress.
            if (downloadable != null && !(getInteractor().isDownloadablePaused()) && downloadable.getId() == adapterEntity.getId()) {
                getInteractor().startDownload();
            } else {
                Downloadable downloading = getInteractor().getCurrentDownloading();
                if (downloading != null) {
                    updateDownloadProgress(downloading, getInteractor().getActualProgressForDownloadable(downloading));
                }
            }
        }
    }

    public boolean isItemSelected(int id) {
        return id == selectedCategoryId;
    }

    private void updateDownloadProgress(Downloadable downloadable, int progress) {
        // Null and other Downloadable types fail instanceof and are ignored.
        if (downloadable instanceof CategoryDownloadable) {
            CategoryDownloadable categoryDownloadable = (CategoryDownloadable) downloadable;
            for (CategoryForView categoryForView : categories) {
                if (categoryForView.id == categoryDownloadable.getId()) {
                    synchronized (categoryForView) {
                        DownloadStatus downloadStatus = getInteractor().getStatus(downloadable.getId());
                        categoryForView.progress = progress;
                        categoryForView.imageSize = categoryDownloadable.imagesSize;
                        categoryForView.pdfSize = categoryDownloadable.pdfsSize;
                        // Percent to bytes: 40% of fullSize 1000 gives 400. With imagesSize 600
                        // and 30 images the step is images and count = 30 * 400 / 600 = 20; once
                        // bytes reach imagesSize the step becomes PDF, but only if pdfsSize is
                        // above 0.
                        long progressSize = (long) ((progress / 100.0f) * categoryForView.fullSize);
                        if (progressSize < categoryDownloadable.imagesSize) {
                            categoryForView.step = STEP_DOWNLOAD_IMAGES;
                            categoryForView.countMax = categoryDownloadable.getImages().size();
                            categoryForView.count = (int) (categoryForView.countMax * ((float) progressSize / categoryForView.imageSize));
                        } else if (categoryDownloadable.pdfsSize > 0) {
                            categoryForView.step = STEP_DOWNLOAD_PDF;
                        }
                        // The interactor is given the category only when its status actually
                        // changed.
                        if (categoryForView.downloadStatus != downloadStatus) {
                            categoryForView.downloadStatus = downloadStatus;
                            getInteractor().updateCategory(categoryForView);
                        }
                    }
                    // The view is refreshed outside the lock, and the loop returns after the first
                    // item with a matching id.
                    getView().refreshItem(categoryForView);
                    return;
                }
            }
        }
    }

    private int getIsNew(CategoryForView categoryForView) {
        // Categories with html report new as a 0 or 1 flag; the others use the interactor's
        // counter.
        if (categoryForView.getHtml() != null) {
            return (getInteractor().isNew(categoryForView.id) ? 1 : 0);
        }
        return (getInteractor().isNewCounter(categoryForView.id));
    }

    @Override
    public void onEvent(AppEvent event) {
        // The SyncError check sits inside the SyncDone branch, so the error is shown only for
        // events that are also SyncDone; categories reload in both cases.
        if (event instanceof CoreEvents.SyncDone) {
            if (event instanceof CoreEvents.SyncError) {
                getView().showConnectionError();
            }
            getCategories();
        }
    }

    /**
     * Callback passed to the view's confirmation dialogs; in this presenter only onAccept does
     * anything.
     */
    public interface OnDialogResult {
        void onAccept();

        void onDecline();
    }
}
