/*
 * Loads the PDF named in the screen arguments through the interactor, shows a progress indicator
 * while it loads, then hands the file to the view. The share menu item appears only when
 * configuration enables it. A load failure sends a document-opened analytics event with the error
 * message, shows a toast and leaves the screen. The view later calls pdfLoaded or pdfLoadError
 * once rendering ends, and the progress indicator is hidden only then. Leaving the screen deletes
 * the file when the training is not downloaded.
 */
package com.elberex.learn.screens.pdfscreen;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.services.LearnMixPanelService;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class PdfPresenter extends Presenter<LearnAndroidRouter, PdfAndroidView, PdfInteractor, PdfArguments> {

    private final Scheduler mainThreadScheduler;
    private final AnalyticTracker tracker;
    private final ConfigurationManager configurationManager;
    private final LearnMixPanelService learnMixPanelService;
    /**
     * Set only in viewCreated and read by onMenuPrepare; until viewCreated runs it holds Java's
     * default of false, so the share item stays hidden.
     */
    private boolean allowPdfShare;

    @Inject
    public PdfPresenter(
            @MainThread Scheduler mainThreadScheduler, AnalyticTracker tracker,
            ConfigurationManager configurationManager, LearnMixPanelService learnMixPanelService) {
        this.mainThreadScheduler = mainThreadScheduler;
        this.tracker = tracker;
        this.configurationManager = configurationManager;
        this.learnMixPanelService = learnMixPanelService;
    }

    @Override
    public void viewCreated() {
        // parseBoolean gives false for a missing setting or any value other than "true" (any
        // case), so sharing stays hidden unless it is enabled explicitly.
        allowPdfShare = Boolean.parseBoolean(configurationManager.getSettings().get("allow_pdf_sharing"));
        // Results are moved to the main-thread scheduler so every view call below runs there. The
        // subscription goes to addDisposable as soon as it starts, tying it to the presenter's
        // disposables.
        getInteractor()
                .getPdfFile(getArguments().pdf)
                .observeOn(mainThreadScheduler)
                .doOnSubscribe(disposable -> {
                    getView().fadeInProgress();
                    addDisposable(disposable);
                })
                .doOnError(throwable -> getView().fadeOutProgress())
                .subscribe(file -> {
                    // The menu is set up only once the file has arrived, so the share item never
                    // shows for a PDF that failed to load.
                    onMenuPrepare();
                    getView().showPdf(file);
                    learnMixPanelService.setPdfOpenedTime();
                }, throwable -> {
                    // The error message goes in the status argument, where onBackPressed passes
                    // "Successful".
                    learnMixPanelService.sendCourseDocumentOpened(throwable.getMessage(), getArguments().isTrainingDownloaded);
                    getView().showLoadErrorToast();
                    throwable.printStackTrace();
                    getRouter().back();
                });
    }

    public void onMenuPrepare() {
        if (allowPdfShare) {
            getView().showShareMenuItem();
        } else {
            getView().hideShareMenuItem();
        }
    }

    @Override
    public void showed() {
        tracker.sendScreenName("Просмотр_pdf_в_тренинге");
    }

    public void onBackPressed() {
        // For a training that is not downloaded, the PDF is a temporary copy: leaving the screen
        // reports a successful open and deletes the file by its URL. For downloaded trainings
        // neither happens.
        if (!getArguments().isTrainingDownloaded) {
            learnMixPanelService.sendCourseDocumentOpened("Successful", getArguments().isTrainingDownloaded);
            getInteractor().deleteFile(getArguments().pdf.getUrl());
        }
    }

    public void pdfLoaded() {
        getView().fadeOutProgress();
        // The callback is optional; without one, only the progress indicator is hidden.
        if (getArguments().callback != null) {
            getArguments().callback.pdfWatched();
        }
    }

    public void pdfLoadError() {
        getView().fadeOutProgress();
        getView().showLoadErrorToast();
        getRouter().back();
    }

    public void onShareClick() {
        tracker.sendAction("learn_course_document_share_btn");
        // The share screen gets a new ApiFile built from the PDF's URL and size, with the argument
        // title.
        getRouter().startShareScreen(getArguments().title, new ApiFile(getArguments().pdf.getUrl(), getArguments().pdf.getSize()));
    }
}
