/*
 * Drives the interactive catalog screen. It loads the catalog category, picks the desktop or
 * mobile HTML package by device type, downloads and unpacks it when needed, and hands the folder
 * path to the view. The base details presenter calls loadData, then calls onDataLoaded when
 * loadData returns true. receiveData syncs and reports the outcome through onReceiveSuccess or
 * onReceiveFailed. downloadDisposable and isLoadedAtStart are shared with onBackPressed, which
 * cancels an unfinished download and cleans up a file that was not on disk when the screen opened.
 */
package com.elberex.info.screens.interactive;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.info.InfoModule;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.services.sync.InfoSynchronizationService;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class InteractiveCatalogPresenter extends BaseDetailsPresenter<InfoRouter, InteractiveCatalogAndroidView, InteractiveCatalogInteractor, InteractiveCatalogArguments> {

    private final AppEventBus eventBus;
    private final Scheduler mainThreadScheduler;
    private final AnalyticTracker tracker;

    private InfoCategoryBean catalog;

    private Disposable downloadDisposable;

    private final boolean isTablet;
    private final InfoSynchronizationService synchronizationService;

    private ApiFile htmlApiFile;
    private boolean isLoadedAtStart;

    @Inject
    public InteractiveCatalogPresenter(
            AppEventBus eventBus,
            Scheduler mainThreadScheduler,
            AnalyticTracker tracker,
            @IsTablet boolean isTablet,
            InfoSynchronizationService synchronizationService,
            ConfigurationManager configurationManager,
            @MainThread Scheduler mainThread) {
        super(mainThread, configurationManager);
        this.eventBus = eventBus;
        this.mainThreadScheduler = mainThreadScheduler;
        this.tracker = tracker;
        this.isTablet = isTablet;
        this.synchronizationService = synchronizationService;
    }

    public void onBackPressed() {
        getView().fadeOutProgress();

        // Disposing stops an unfinished download, so its callback no longer updates the view.
        if(downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }

        // Only a file this screen fetched is passed for removal; a file that was already
        // downloaded before the screen opened stays.
        if (!isLoadedAtStart && htmlApiFile != null) {
            getInteractor().deleteFile(htmlApiFile.getUrl());
        }
    }

    @Override
    public void hided() {

    }

    public void sendView() {
        // The view calls this when the page first reaches 100 percent progress. It logs the
        // screen, updates the category statistics and fires IsNewChanged for the info module.
        int id = getArguments().getId();
        tracker.sendScreenName("Просмотр_интерактивного_каталога");
        getInteractor().updateViews(id);
        eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(InfoModule.MODULE_ID));
    }

    @Override
    protected boolean loadData() {
        catalog = getInteractor().getInteractive(getArguments().getId());
        // Returns false when the category or its html block is missing, so onDataLoaded never sees
        // a null html.
        return catalog != null && catalog.getHtml() != null;
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();

        htmlApiFile = isTablet ? catalog.getHtml().getDesktop() : catalog.getHtml().getMobile();
        getView().setTitle(catalog.getTitle());

        // Recorded before downloading, so onBackPressed can tell a file that already existed from
        // one this screen fetched.
        isLoadedAtStart = htmlApiFile != null && getInteractor().isDownloaded(htmlApiFile.getUrl(),htmlApiFile.getSize());

        // The free-space check applies only to files not yet on disk. A null file skips both
        // branches, and nothing loads.
        if (!isLoadedAtStart && htmlApiFile != null && !getInteractor().hasFreeSpace(htmlApiFile.getSize())) {
            getView().showNoFreeSpaceToast();
            getRouter().back();
        } else if (htmlApiFile != null) {
            downloadDisposable = getInteractor().fileLoadTask(htmlApiFile.getUrl(), htmlApiFile.getSize()).subscribeOn(Schedulers.io())
                    .observeOn(mainThreadScheduler)
                    .doOnSubscribe(disposable -> getView().fadeInProgress())
                    .doFinally(() -> getView().fadeOutProgress())
                    .subscribe((s, e) -> {
                        // Any failure in download or unpacking shows the unzip error, then runs
                        // onBackPressed to cancel and clean up.
                        if (e != null) {
                            getView().showUnzipErrorToast();
                            onBackPressed();
                        } else {
                            getView().setHtmlFile(s);
                        }
                    });
        }
    }

    @Override
    protected void receiveData() {
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                onReceiveSuccess();
            }

            @Override
            public void onError(Exception e) {
                onReceiveFailed();
            }
        });
    }

}
