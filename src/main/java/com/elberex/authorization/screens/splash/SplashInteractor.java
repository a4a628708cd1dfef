/*
 * Gives the splash presenter its data and background work. It refreshes configuration, checks the
 * server for a newer app version and streams module synchronization progress. Each asynchronous
 * result is produced on an io or computation scheduler and delivered on the injected main-thread
 * scheduler, so presenter callbacks can touch the view directly. The remaining methods are plain
 * synchronous reads of stored auth, license, verification and configuration state, which the
 * presenter uses to decide its next step.
 */
package com.elberex.authorization.screens.splash;

import com.elberex.authorization.beans.requests.UpdateApkRequestBean;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.di.annotations.AppVersion;
import com.elberex.core.di.annotations.IsAppFromMarket;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.SyncProgressListener;
import com.elberex.core.services.synchronization.SyncState;
import com.elberex.core.utils.StringUtils;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashInteractor extends Interactor {

    private final AuthRetrofitInteractorService authInteractorService;
    private final AuthContextInteractorService contextInteractorService;
    private final AuthStorage authStorage;
    private final ConfigurationManager configurationManager;
    private final UserVerificationStorage verificationStorage;
    private final Scheduler mainScheduler;
    private final KeyValueStore store;
    private final String appVersion;
    private final boolean isAppFromMarket;
    private final LicenseStorage licenseStorage;

    @Inject
    public SplashInteractor(AuthRetrofitInteractorService authInteractorService,
                            @AppVersion String appVersion,
                            AuthContextInteractorService contextInteractorService,
                            KeyValueStore store, AuthStorage authStorage,
                            ConfigurationManager configurationManager,
                            UserVerificationStorage verificationStorage,
                            @MainThread Scheduler mainScheduler,
                            @IsAppFromMarket boolean isAppFromMarket,
                            LicenseStorage licenseStorage) {
        this.authInteractorService = authInteractorService;
        this.contextInteractorService = contextInteractorService;
        this.authStorage = authStorage;
        this.configurationManager = configurationManager;
        this.verificationStorage = verificationStorage;
        this.mainScheduler = mainScheduler;
        this.store = store;
        this.appVersion = appVersion;

        this.isAppFromMarket = isAppFromMarket;
        this.licenseStorage = licenseStorage;
    }

    /**
     * Runs the configuration refresh on the io scheduler and delivers its Boolean result or error
     * on the main scheduler.
     */
    public Single<Boolean> updateConfiguration() {
        return this.configurationManager.updateConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(this.mainScheduler);
    }

    public Single<UpdateApkRequestBean> checkUpdate() {
        // The server request carries the current app version and whether the app came from the
        // market, so the response can describe an update that fits this build.
        final Single<UpdateApkRequestBean> updateApkRequest = authInteractorService.getUpdateVersion(appVersion, isAppFromMarket);
        return updateApkRequest.subscribeOn(Schedulers.io())
                .observeOn(this.mainScheduler);
    }

    /**
     * Adapts the callback-based sync in contextInteractorService to an Observable. Each callback
     * forwards to the emitter only while the emitter is not disposed. onStart is ignored, so the
     * first item is the first progress report.
     */
    public Observable<SyncState> makeUpdate() {
        return Observable.create(new ObservableOnSubscribe<SyncState>() {
            @Override
            public void subscribe(final ObservableEmitter<SyncState> e) throws Exception {
                contextInteractorService.makeUpdate(new SyncProgressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(SyncState state) {
                        if (!e.isDisposed()) {
                            e.onNext(state);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!e.isDisposed()) {
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        if (!e.isDisposed()) {
                            e.onError(exception);
                        }
                    }
                });
                // Completes the stream as soon as makeUpdate returns. After an RxJava
                // create-emitter completes it reports itself disposed, so any callback that
                // arrives later is skipped by the isDisposed checks above.
                if (!e.isDisposed()) {
                    e.onComplete();
                }
            }
        })
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(mainScheduler);
    }

    private boolean hasAccessToken() {
        // A token counts as present only when StringUtils reports it non-empty, so a null or empty
        // stored token both mean no access.
        return !StringUtils.isEmpty(this.authStorage.getAccessToken());
    }

    public int isVerified() {
        // Reads the "verified" flag, returning 0 when the key is absent.
        return this.store.getInt("verified", 0);
    }

    public boolean hasConfig() {
        return configurationManager.hasConfig();
    }

    public boolean isApplicationRestartNeeded() {
        return contextInteractorService.isApplicationRestartNeeded();
    }

    public boolean isUserDataActualAndValid() {
        // Valid user data needs both a stored access token and no pending verification. Either one
        // failing sends the presenter toward login.
        return hasAccessToken() && !verificationStorage.needVerify();
    }

    public boolean isAccessCodeNeeded() {
        return licenseStorage.isAccessCodeNeeded();
    }

    public boolean isLicenseAccepted() {
        return licenseStorage.isLicenseAccepted();
    }
}
