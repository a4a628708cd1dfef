/*
 * Runs certificate synchronization in the background through a SyncFsm driven by
 * CertificatesStateHandler. Each sync call allows one run at a time. The run wraps the state
 * machine in an Rx Single on the IO scheduler and reports the result to the caller's
 * UpdateListener.
 */
package com.elberex.info.services.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.core.services.synchronization.fsm.SyncFsm;
import com.elberex.core.services.synchronization.fsm.SyncFsmState;
import com.elberex.info.data.providers.CertificateProvider;
import com.elberex.info.services.api.certificates.CertificatesApi;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.slf4j.Logger;

public class CertificatesSynchronizationService {
    private final Logger logger;
    private final CertificatesStateHandler stateHandler;
    private final SyncFsm<CertificateSyncState> syncFsm;
    /**
     * Set on entry to a run and cleared when the run finishes, so a second sync during a run is
     * turned away.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    @Inject
    public CertificatesSynchronizationService(
            final AppEventBus bus,
            final CertificateProvider certificateProvider,
            final CertificatesApi certificatesApi,
            final Logger logger) {
        this.logger = logger;

        this.stateHandler = new CertificatesStateHandler(bus, certificateProvider, certificatesApi);
        this.syncFsm = new SyncFsm<>(stateHandler);
    }

    public void sync(final UpdateListener listener) {
        // Because of short-circuit evaluation, the flag is only touched when the machine is
        // WAITING. A refused call still reports onEndUpdate, so callers see success, not an error.
        if (syncFsm.getCurrentState() != SyncFsmState.WAITING || !running.compareAndSet(false, true)) {
            logger.info("Synchronization cancelled");
            listener.onEndUpdate();
            return;
        }
        Single
                .create((SingleOnSubscribe<String>) emitter -> {
                    // The listener is installed before process starts, so the handler's completion
                    // signal can finish this Single.
                    stateHandler.setListener(new UpdateListener() {
                        @Override
                        public void onEndUpdate() {
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess("");
                            }
                        }

                        @Override
                        public void onError(Exception exception) {
                            if (!emitter.isDisposed()) {
                                emitter.onError(exception);
                            }
                        }
                    });
                    syncFsm.process();
                })
                .subscribeOn(Schedulers.io())
                .subscribe((string, throwable) -> {
                    // The flag is cleared before the listener is notified, so a listener can start
                    // a new sync from its callback.
                    running.set(false);
                    if (throwable != null) {
                        listener.onError(new Exception(throwable));
                    } else {
                        listener.onEndUpdate();
                    }
                });
    }
}
