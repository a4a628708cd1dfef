/*
 * Presenter shared by the attestation list screens. Each time the screen is shown it asks for a
 * refresh, which starts a background synchronization when the interactor reports a connection and
 * otherwise has the view show a connection error. updateCounters reads the three "new" counts off
 * the main thread, hands them back on it to the registered IsNewListener, and then broadcasts an
 * IsNewChanged event for the attestation module.
 */
package com.elberex.attestation.screens.common.list;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.AttestationModule;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.IsNewListener;
import com.elberex.core.screens.material_list.MaterialCommonListPresenter;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.screens.ScreenArguments;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class AttestationMainCommonPresenter<R extends AttestationAndroidRouter,
        V extends AttestationMainCommonAndroidView,
        I extends AttestationMainCommonInteractor>
        extends MaterialCommonListPresenter<R, V, I, ScreenArguments> {

    private IsNewListener listener;
    protected final AppEventBus appEventBus;
    private final AttestationSynchronizationService synchronizationService;

    @Inject
    public AttestationMainCommonPresenter(
            AppEventBus appEventBus,
            AttestationSynchronizationService synchronizationService) {
        this.appEventBus = appEventBus;
        this.synchronizationService = synchronizationService;
    }

    @Override
    public void showed() {
        onRefresh();
    }

    protected void updateCounters() {
        // Single.create routes any exception thrown by the interactor calls to onError, so a
        // failing count lookup reaches the subscriber as a throwable.
        Single<AttestationCounts> observable = Single.create(emitter -> {
            emitter.onSuccess(new AttestationCounts(
                    getInteractor().getNewTestCount(),
                    getInteractor().getNewInterviewCount(),
                    getInteractor().getNewCompetenciesCount()
            ));
        });

        // subscribeOn runs the three count queries on the io scheduler and observeOn delivers the
        // callback on the main thread; the subscription is handed to addDisposable.
        addDisposable(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((counters, throwable) -> {
                    // On error counters is null, so the listener updates are skipped, but the
                    // module event below still fires; the same happens when no listener is set.
                    if (listener != null && counters != null) {
                        // The indices are fixed: 0 for tests, 1 for interviews, 2 for
                        // competencies.
                        listener.isNewChanged(0, counters.newTestCount);
                        listener.isNewChanged(1, counters.newInterviewCount);
                        listener.isNewChanged(2, getInteractor().getNewCompetenciesCount());
                    }
                    appEventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(AttestationModule.MODULE_ID));
                }));
    }

    public void setListener(IsNewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        if (getInteractor().isConnected()) {
            synchronizationService.sync(new EmptyUpdateListener());
        } else {
            getView().showConnectionError();
        }
    }

    @Override
    public void onExpandClick(boolean expand, int position) {
    }

    @Override
    public void onMaterialClick(@NotNull MaterialListBean data) {
    }

    /**
     * Immutable holder that carries all three counts from the io thread to the main-thread
     * callback in one emission.
     */
    class AttestationCounts {
        public final int newTestCount;
        public final int newInterviewCount;
        public final int newCompetenciesCount;

        public AttestationCounts(int newTestCount, int newInterviewCount, int newCompetenciesCount) {
            this.newTestCount = newTestCount;
            this.newInterviewCount = newInterviewCount;
            this.newCompetenciesCount = newCompetenciesCount;
        }
    }
}
