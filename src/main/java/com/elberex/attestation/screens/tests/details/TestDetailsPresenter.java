/*
 * Presenter for the test details screen. loadData fetches the test named in the arguments.
 * onDataLoaded then reads the statistic, merges global settings with the test's own, fills the
 * view, picks button states, wires content downloads and clears new or checked flags. showed
 * registers the download progress listener, starts a sync and subscribes to app events. hided
 * removes the event and progress listeners, and a SyncDone event triggers a reload. The start
 * click chooses between starting, cancelling a running download, or showing the no-content alert,
 * based on connectivity, download status and strict mode.
 */
package com.elberex.attestation.screens.tests.details;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.screens.DetailsDownloadsPresenterMiddleware;
import com.elberex.attestation.screens.tests.process.TestSettingsProvider;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.finaltest.TestStrictMode;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class TestDetailsPresenter extends BaseDetailsPresenter<AttestationAndroidRouter, TestDetailsAndroidView, TestDetailsInteractor, TestDetailsArguments>
        implements AppEventListener {

    /**
     * test is set by loadData; statistic and testSettings are set by onDataLoaded. The delete
     * callback reads all three, so it relies on data having loaded.
     */
    private Test test;
    private TestStatistic statistic;
    /**
     * When set, starting a test opens the alert screen instead of the process screen directly.
     */
    private boolean strictMode;
    private final AnalyticTracker tracker;
    private final AttestationSynchronizationService synchronizationService;
    private final AppEventBus eventBus;
    private final TestSettingsProvider settingsProvider;
    private DetailsDownloadsPresenterMiddleware downloadsMiddleware;
    private TestSettings testSettings;

    @Inject
    public TestDetailsPresenter(
            @TestStrictMode boolean strictMode,
            AnalyticTracker tracker,
            AttestationSynchronizationService synchronizationService,
            ConfigurationManager configurationManager,
            TestSettingsProvider settingsProvider,
            AppEventBus eventBus,
            @MainThread Scheduler scheduler
    ) {
        super(scheduler, configurationManager);
        this.strictMode = strictMode;
        this.tracker = tracker;
        this.eventBus = eventBus;
        this.synchronizationService = synchronizationService;
        this.settingsProvider = settingsProvider;
        // Created here, not on view creation, so the view's bindView can obtain it as soon as it
        // runs.
        this.downloadsMiddleware = new DetailsDownloadsPresenterMiddleware();
    }


    /**
     * These callbacks send analytics for download dialog actions.
     */
    @Override
    public void viewCreated() {
        this.downloadsMiddleware.setDialogListener(new DetailsDownloadsPresenterMiddleware.OnDialogListener() {
            @Override
            public void onDownload() {
                tracker.sendAction("evaluation_test_download_content_btn");
            }

            @Override
            public void onDelete() {
                // Once every attempt is used and details cannot be viewed, deleted content is no
                // longer offered for download. This mirrors the check at the end of onDataLoaded.
                if (!testSettings.allowSeeDetails && statistic.currentTurn == test.getTurnsCount()) {
                    getView().hideDownloadContentButton();
                }
                tracker.sendAction("evaluation_test_delete_content_btn");
            }

            @Override
            public void onHasContent() {
                tracker.sendAction("evaluation_test_start_without_data_btn");
            }
        });
    }

    /**
     * The progress listener is registered first so download updates reach the middleware. A
     * background sync is started, and the presenter then joins the event bus so a later SyncDone
     * reloads the screen.
     */
    @Override
    public void showed() {
        this.getInteractor().registerProgressListener(this.downloadsMiddleware.getProgressListener());
        synchronizationService.sync(new EmptyUpdateListener());
        super.showed();
        eventBus.addListener(this);
    }

    /**
     * Returning false tells the base class no test is stored for this id.
     */
    @Override
    protected boolean loadData() {
        final int id = getArguments().getId();
        test = getInteractor().getTest(id);
        return test != null;
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        final int id = getArguments().getId();

        statistic = this.getInteractor().getTestStatistic(id);
        // The provider's global settings are merged with the test's own settings, and the merged
        // result drives both the details button and the download button logic.
        this.testSettings = settingsProvider.getSettings().merge(test.getTestSettings());

        getView().setName(test.getName());
        getView().setDescription(test.getDescription());
        getView().setQuestionCount(this.test.getQuestionCount());
        getView().setTurn(this.statistic.currentTurn, this.test.getTurnsCount());
        getView().setLevelName(this.test.getLevel().getName());

        this.setTime(test.getTimeLimit());

        // An unavailable level or zero questions hides both buttons. Otherwise details need at
        // least one attempt taken, details allowed and no check in progress. Start needs an
        // attempt left. For example, with 3 turns, currentTurn 1 shows both buttons if details are
        // allowed; currentTurn 3 hides start.
        if (!test.getLevel().isAvailable() || test.getQuestionCount() == 0) {
            getView().hideButtons();
        } else {
            if (this.statistic.currentTurn > 0 && this.testSettings.allowSeeDetails && !this.statistic.isChecking()) {
                getView().showDetailsButton();
            } else {
                getView().hideDetailsButton();
            }
            if (this.statistic.currentTurn < this.test.getTurnsCount()) {
                getView().showStartButton();
            } else {
                getView().hideStartButton();
            }
        }

        this.getView().showIsChecking(this.statistic.isChecking());

        // With image content, the middleware receives the id and content size, is bound to the
        // interactor, and refreshes its shown status.
        if (this.getInteractor().hasTestContent(id)) {
            getView().showDownloadContentButton();
            this.getDownloadsMiddleware().setTestData(id, this.getInteractor().getContentSize(id));
            this.getDownloadsMiddleware().bind(this.getInteractor().getDownloadsMiddleware());
            this.getDownloadsMiddleware().setDownloadStatus();
        } else {
            getView().hideDownloadContentButton();
        }

        // This overrides the branch above: content never downloaded, details disallowed and no
        // attempts left (e.g. 3 of 3) hide the download button.
        if (this.getInteractor().getDownloadsMiddleware().getContentDownloadStatus(test.getId()) == DownloadStatus.NONE && !this.testSettings.allowSeeDetails && this.statistic.currentTurn == this.test.getTurnsCount()) {
            getView().hideDownloadContentButton();
        }

        // Flags are cleared on the object and persisted individually, and a single sync then
        // covers either or both changes.
        if(test.isNew() || test.isChecked()){
            if(test.isNew()){
                test.setNew(false);
                this.getInteractor().syncIsNewChange(test);
            }
            if(test.isChecked()){
                test.setChecked(false);
                this.getInteractor().syncIsChecked(test);
            }

            this.getInteractor().sync();
        }
    }

    /**
     * Undoes the registrations from showed so a hidden screen receives no events or progress
     * updates.
     */
    @Override
    public void hided() {
        eventBus.removeListener(this);
        this.getInteractor().unregisterProgressListener(this.downloadsMiddleware.getProgressListener());
    }

    public void onDetailsClick() {
        this.tracker.sendAction("evaluation_test_details_btn");
        getRouter().startTestFinalDetailsScreen(getArguments().getId(), true);
    }

    public DetailsDownloadsPresenterMiddleware getDownloadsMiddleware() {
        return downloadsMiddleware;
    }

    /**
     * Offline, a test only starts if its content is fully downloaded; otherwise the no-content
     * alert is shown. Online, a download that is neither finished nor absent is cancelled before
     * the test opens.
     */
    public void onStartTestClick() {
        this.tracker.sendAction("evaluation_test_open_btn");
        final int id = getArguments().getId();
        if (!getInteractor().isOnline()) {
            if (getInteractor().getContentDownloadStatus(id).equals(DownloadStatus.DOWNLOADED)) {
                if (strictMode) getRouter().startTestProcessAlertScreen(id);
                else getRouter().startTestProcessScreen(id);
            } else {
                getView().showAlertHasContent();
            }
        } else {
            final DownloadStatus downloadStatus = getInteractor().getContentDownloadStatus(id);
            if (!downloadStatus.equals(DownloadStatus.DOWNLOADED) && !downloadStatus.equals(DownloadStatus.NONE)) {
                getInteractor().cancelDownload(id);
            }
            if (strictMode) getRouter().startTestProcessAlertScreen(id);
            else getRouter().startTestProcessScreen(id);
        }
    }

    /**
     * timeLimit is treated as seconds and divided with integer division, so 90 gives 1 minute and
     * 59 gives 0.
     */
    private void setTime(int timeLimit) {
        getView().setTestTime(timeLimit / 60);
    }

    /**
     * Shows progress while a sync runs and waits on the main thread. Progress is faded out on both
     * success and error, and an error also shows the no-network toast.
     */
    @Override
    public void receiveData() {
        getView().fadeInProgress();
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                onReceiveSuccess();
                getView().fadeOutProgress();
            }

            @Override
            public void onError(Exception e) {
                onReceiveFailed();
                getView().fadeOutProgress();
                getView().showNoNetworkToast();
            }
        });
    }

    /**
     * Only SyncDone matters: the data is marked stale and reloaded. Other events are ignored.
     */
    @Override
    public void onEvent(AppEvent appEvent) {
        if (appEvent instanceof CoreEvents.SyncDone) {
            needReload();
            reloadData();
        }
    }

}
