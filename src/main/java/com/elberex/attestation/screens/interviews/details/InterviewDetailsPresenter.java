/*
 * Presenter for the interview details screen. loadData fetches the interview named by the
 * arguments, receiveData runs syncAndWaitOnMainThread with progress shown, and onDataLoaded fills
 * the view, decides whether offline content can be downloaded and clears the interview's "new"
 * flag. The DetailsDownloadsPresenterMiddleware created here links the view's download button with
 * the interactor; its progress listener is registered in showed and removed in hided. Starting an
 * interview needs a connection or downloaded content.
 */
package com.elberex.attestation.screens.interviews.details;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.screens.DetailsDownloadsPresenterMiddleware;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.DownloadStatus;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class InterviewDetailsPresenter extends BaseDetailsPresenter<AttestationAndroidRouter, InterviewDetailsAndroidView, InterviewDetailsInteractor, InterviewDetailsArguments> {
    private Interview interview;
    private InterviewStatistic statistic;
    private long fullSize;
    private final AnalyticTracker tracker;
    private final AttestationSynchronizationService synchronizationService;

    private DetailsDownloadsPresenterMiddleware downloadsMiddleware;

    @Inject
    public InterviewDetailsPresenter(
            AnalyticTracker tracker,
            AttestationSynchronizationService synchronizationService,
            ConfigurationManager configurationManager,
            @MainThread Scheduler scheduler) {
        super(scheduler, configurationManager);
        this.tracker = tracker;
        this.synchronizationService = synchronizationService;
        this.downloadsMiddleware = new DetailsDownloadsPresenterMiddleware();
    }

    @Override
    public void viewCreated() {
        // onDelete relies on statistic, which onDataLoaded assigns, so this listener expects data
        // to have loaded first.
        downloadsMiddleware.setDialogListener(new DetailsDownloadsPresenterMiddleware.OnDialogListener() {
            @Override
            public void onDownload() {
                tracker.sendAction("evaluation_interview_download_data_btn");
            }

            @Override
            public void onDelete() {
                // Matches the hideDownloadButton rule in onDataLoaded: once content is deleted, a
                // completed interview no longer offers the download button.
                if (statistic.getCompleted()) {
                    getView().hideDownloadContentButton();
                }
                tracker.sendAction("evaluation_interview_delete_data_btn");
            }

            @Override
            public void onHasContent() {
                tracker.sendAction("evaluation_interview_start_not_data_btn");
            }

        });
    }

    @Override
    public void showed() {
        super.showed();
        // Paired with the unregister in hided, so progress updates reach the middleware only while
        // the screen is shown.
        getInteractor().registerProgressListener(downloadsMiddleware.getProgressListener());
    }

    @Override
    protected boolean loadData() {
        int id = getArguments().getId();
        interview = getInteractor().getInterview(id);
        // Returning false signals that no interview exists for this id.
        return interview != null;
    }

    @Override
    protected void receiveData() {
        getView().fadeInProgress();
        // Progress is faded out on both success and error; an error also reports failure and shows
        // the no-network toast.
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                InterviewDetailsPresenter.this.onReceiveSuccess();
                getView().fadeOutProgress();
            }

            @Override
            public void onError(Exception e) {
                InterviewDetailsPresenter.this.onReceiveFailed();
                getView().fadeOutProgress();
                getView().showNoNetworkToast();
            }
        });
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        int id = getArguments().getId();
        // statistic is used unchecked below, so a statistic record is expected for every loaded
        // interview.
        statistic = getInteractor().getInterviewStatistic(id);
        getView().setLevelName(interview.getLevel().getName());
        getView().setName(interview.getName());
        getView().setDescription(interview.getDescription());
        getView().setQuestionCount(interview.getQuestionCount());
        if (interview.getQuestionCount() == 0) {
            getView().hideStartButton();
        }
        getView().showAsCompleted(statistic.getCompleted());

        // A completed interview with status NONE gets no download button, while any other status,
        // such as DOWNLOADED, keeps it; an interview that is not completed always keeps it when it
        // has content.
        boolean hideDownloadButton = statistic.getCompleted() && getInteractor().getContentDownloadStatus(getArguments().getId()) == DownloadStatus.NONE;

        if (getInteractor().hasTestContent(id) && !hideDownloadButton) {
            getView().showDownloadContentButton();
            fullSize = getInteractor().getContentSize(id);
            // The middleware gets the id and total size and is bound to the interactor before
            // setDownloadStatus is called.
            getDownloadsMiddleware().setInterviewData(id, fullSize);
            downloadsMiddleware.bind(getInteractor().getDownloadsMiddleware());
            getDownloadsMiddleware().setDownloadStatus();
        } else {
            getView().hideDownloadContentButton();
        }

        if (interview.isNew()) {
            // The flag is cleared on the local copy, then saved and synced through the interactor,
            // so this runs only for an interview that arrives marked new.
            interview.setNew(false);
            getInteractor().syncIsNewChange(interview);
        }
    }

    @Override
    public void hided() {
        getInteractor().unregisterProgressListener(downloadsMiddleware.getProgressListener());
    }


    public String getTitle() {
        return getInteractor().getInterview(getArguments().getId()).getLevel().getName();
    }

    public void onStartInterviewClick() {
        tracker.sendAction("evaluation_interview_open_btn");
        int id = getArguments().getId();
        // Online always allows starting; offline requires a DOWNLOADED status, otherwise the view
        // shows the missing-content alert.
        if (getInteractor().isOnline()) {
            getRouter().startInterviewProcessScreen(id);
        } else {
            if (getInteractor().getContentDownloadStatus(id).equals(DownloadStatus.DOWNLOADED)) {
                getRouter().startInterviewProcessScreen(id);
            } else {
                getView().showAlertHasContent();
            }
        }
    }

    public DetailsDownloadsPresenterMiddleware getDownloadsMiddleware() {
        return downloadsMiddleware;
    }
}
