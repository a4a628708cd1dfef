/*
 * Drives the certificate list. On view creation and on each refresh it requests certificates from
 * the network through the interactor. On failure it shows an error and falls back to the local
 * copy. Before the data reaches the view, each certificate is wrapped in CertificateForView with
 * its index inside its category. Header taps toggle categories, and the search, certificate and
 * back actions are passed to the router.
 */
package com.elberex.info.screens.certificate_list;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.info.InfoRouter;
import com.elberex.info.data.CertificateForView;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.beans.local.CertificateCategory;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CertificateListPresenter extends ListPresenter<InfoRouter,
        CertificateListAndroidView,
        CertificateListInteractor,
        ScreenArguments> {

    private final Scheduler mainScheduler;
    private final AnalyticTracker tracker;
    /**
     * Set to true once any category has held at least one certificate. The shown code never resets
     * it, so it stays true afterwards.
     */
    private boolean trackerListHasData;

    @Inject
    public CertificateListPresenter(@MainThread Scheduler mainScheduler, AnalyticTracker tracker) {
        this.mainScheduler = mainScheduler;
        this.tracker = tracker;
    }

    @Override
    public void viewCreated() {
        onRefresh();
    }

    public void onCertificateClick(Certificate certificate) {
        getRouter().startCertificateScreen(certificate);
    }


    /**
     * expanded is the header's state at tap time, so an expanded group is collapsed and a
     * collapsed one is expanded.
     */
    public void onCategoryExpandClick(int position, boolean expanded) {
        if (expanded) {
            getView().collapseCategory(position);
        } else {
            getView().expandCategory(position);
        }
    }

    public void onSearchClick() {
        getRouter().startCertificatesSearchScreen();
    }
    public void onRefreshClick() {
        // The analytics action name tells apart refreshes made after data has been shown from
        // refreshes made while no certificate has appeared yet.
        tracker.sendAction(trackerListHasData
                ? "info_certs_refresh_button"
                : "info_certs_no_data_refresh_button");
        onRefresh();
    }

    @Override
    public void showed() {

    }

    @Override
    public void hided() {

    }

    /**
     * Rewrites the map in place: each category's list becomes a new LinkedList of
     * CertificateForView wrappers holding indices 0, 1, 2 and so on within that category, so a
     * category with three certificates gets indices 0 to 2. Only existing keys are reassigned
     * during the iteration.
     */
    protected void setData(Map<CertificateCategory, List<Certificate>> certs) {
        for (Map.Entry<CertificateCategory, List<Certificate>> entry : certs.entrySet()) {
            List<Certificate> category = entry.getValue();
            List<Certificate> forView = new LinkedList<>();
            int i = 0;
            for (Certificate certificate : category) {
                forView.add(new CertificateForView(certificate, i));
                i++;
            }
            certs.put(entry.getKey(), forView);
            trackerListHasData = trackerListHasData || !forView.isEmpty();
        }

        getView().setData(certs);
    }

    @Override
    public void onRefresh() {
        // Results are delivered on the main scheduler. The subscription is handed to addDisposable
        // before the progress indicator fades in, and doFinally fades it out after success, error
        // or disposal.
        getInteractor().updateCertificates()
                .observeOn(mainScheduler)
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().fadeInProgress();
                })
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe((certificatesMap, throwable) -> {
                    // The BiConsumer receives either a map or a throwable. On error, the map from
                    // local storage replaces the missing network result, so the list still shows
                    // stored certificates.
                    if (throwable != null){
                        getView().showUpdatingCertificatesError();
                        certificatesMap = getInteractor().getCertificatesFromDB();
                    }
                    setData(certificatesMap);
                });
    }
    public void onBackPressed() {
        getRouter().back();
    }
}
