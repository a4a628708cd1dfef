/*
 * Loads the full certificate map from the interactor when the view is created and filters it in
 * memory on each change. The visible data becomes either a trainings/tests map or the whole map.
 * The last filter survives hide and show: showed reapplies it, and onOptionsMenuPrepared writes it
 * back into the view's search field. An optional listener hears whether the result is empty, and
 * the view reports emptiness back through onDataChanged to hide or show the details screen.
 */
package com.elberex.info.screens.certificate_search;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.beans.local.CertificateCategory;
import com.elberex.info.screens.certificate_list.CertificateListInteractor;
import com.elberex.info.screens.certificate_list.CertificateListPresenter;

import io.reactivex.Scheduler;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CertificatesSearchPresenter extends CertificateListPresenter {

    /**
     * Starts empty, so the first show lists every certificate.
     */
    private String lastFilter = "";
    private Map<CertificateCategory, List<Certificate>> filtered = new LinkedHashMap<>();
    private Map<CertificateCategory, List<Certificate>> allCertificates = new LinkedHashMap<>();
    private OnEmptyStateListener listener;

    @Inject
    public CertificatesSearchPresenter(@MainThread Scheduler scheduler, AnalyticTracker analyticTracker) {
        super(scheduler, analyticTracker);
    }

    @Override
    public void viewCreated() {
        allCertificates = ((CertificateListInteractor)getInteractor()).getCertificatesFromDB();
    }

    @Override
    public void showed() {
        // Reapplying the last filter on each show rebuilds the visible list from allCertificates.
        onFilterChanged(lastFilter);
    }

    @Override
    public void hided() {

    }

    public void onFilterChanged(String filter){
        lastFilter = filter;

        // Filtering starts only from three characters; shorter input shows everything
        if (lastFilter.length() > 2){
            List<Certificate> trainings = new LinkedList<>();
            List<Certificate> tests = new LinkedList<>();
            for (Map.Entry<CertificateCategory, List<Certificate>> entry : allCertificates.entrySet()){
                for (Certificate certificate : entry.getValue()){
                    // Matching is a case-sensitive substring test on the title: "Saf" matches
                    // "Fire Safety" but "saf" does not.
                    if (certificate.getTitle().contains(lastFilter)){
                        // Only TRAININGS goes to trainings; a certificate of any other category
                        // lands in tests.
                        if (certificate.getCategory().equals(CertificateCategory.TRAININGS)){
                            trainings.add(certificate);
                        } else {
                            tests.add(certificate);
                        }
                    }
                }
            }
            // filtered is reused, and both keys are overwritten on each call, so both are present
            // even when their lists are empty.
            filtered.put(CertificateCategory.TRAININGS, trainings);
            filtered.put(CertificateCategory.TESTS, tests);

            setData(filtered);

            if (listener != null) {
                listener.onChange(trainings.isEmpty() && tests.isEmpty());
            }

        } else {

            if (listener != null){
                // Empty here means no categories at all; a category with an empty list still
                // counts as non-empty.
                listener.onChange(allCertificates.size() == 0);
            }

            setData(allCertificates);
        }
    }

    public void onOptionsMenuPrepared() {
        // An empty filter is not written back, which leaves the search field as it is.
        if (!lastFilter.isEmpty()){
            getView().setFilter(lastFilter);
        }
    }

    public void setOnEmptyStateListener(OnEmptyStateListener listener){
        this.listener = listener;
    }

    public void onDataChanged(boolean empty) {
        if (empty){
            getRouter().hideDetailsScreen();
        } else {
            getRouter().showDetailsScreen();
        }
    }

    interface OnEmptyStateListener {
        void onChange(boolean empty);
    }
}
