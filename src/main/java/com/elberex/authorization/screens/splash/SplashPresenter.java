/*
 * Moves the splash screen through its startup steps as a small state machine. SplashPresenterState
 * decides the next step, and processCurrentStep dispatches on it. Each asynchronous step (config,
 * data sync, update check) writes its result into the state from its callback, then calls
 * processCurrentStep again. This repeats until the router leaves for login, the update screen or
 * the main module. The state field is shared by every callback, and all of them run on the
 * interactor's main scheduler.
 */
package com.elberex.authorization.screens.splash;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.services.UpdateRule;
import com.elberex.authorization.services.UpdateRuleProvider;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.services.analytics.mixpanel.CoreMixPanelService;
import com.elberex.core.services.synchronization.SyncState;
import com.elberex.core.services.synchronization.SynchronizationException;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class SplashPresenter extends
        Presenter<AuthRouter, SplashAndroidView, SplashInteractor, ScreenArguments> {
    /**
     * KeyValueStore key under which the description of an available update is saved for later
     * screens.
     */
    public final static String UPDATE_TEXT = "UPDATE_TEXT";

    private final AppEventBus eventBus;
    private final KeyValueStore store;
    private final UserStorage userStorage;
    private final UpdateRuleProvider updateRuleProvider;
    private final AuthorizationMixPanelService authMixPanelService;
    private final CoreMixPanelService coreMixPanelService;

    /**
     * The state is replaced in showed only when no access code is needed and the license is
     * accepted. Otherwise the state from an earlier showing is reused.
     */
    private SplashPresenterState state;

    @Inject
    public SplashPresenter(AppEventBus eventBus, KeyValueStore store, UserStorage userStorage,
                           UpdateRuleProvider updateRuleProvider,
                           AuthorizationMixPanelService authMixPanelService,
                           CoreMixPanelService coreMixPanelService) {
        this.eventBus = eventBus;
        this.store = store;
        this.userStorage = userStorage;
        this.updateRuleProvider = updateRuleProvider;

        this.authMixPanelService = authMixPanelService;
        this.coreMixPanelService = coreMixPanelService;

        this.state = new SplashPresenterState();

        // Fired once when the presenter is created, before the screen is shown.
        eventBus.fireEventOnUiThread(new CoreEvents.AccessCodeScreenExit());
    }

    @Override
    public void showed() {
        super.showed();

        if (!getInteractor().isAccessCodeNeeded() && getInteractor().isLicenseAccepted()) {
            state = new SplashPresenterState();
        }

        state.setApplicationRestartNeeded(getInteractor().isApplicationRestartNeeded());
        // Config presence is reset on every showing, and only loadConfig's callback sets it again.
        state.setConfigPresence(false);
        state.setUserDataValid(getInteractor().isUserDataActualAndValid());

        authMixPanelService.setAuthorizationLoggedAuto();

        processCurrentStep();
    }

    public void startMainScreen() {
        getRouter().startAuthMainScreen();
    }

    private void processCurrentStep() {
        // Each branch either routes away or starts async work whose callback re-enters this
        // method. A step with no case here leaves the splash waiting.
        switch (state.getNextStep()) {
            case GET_CONFIG:
                authMixPanelService.setAuthorizationLoggedAuto();
                loadConfig();
                break;
            case LOGIN:
                authMixPanelService.setAuthorizationLoggedManual();
                startMainScreen();
                break;
            case LOAD_DATA:
                coreMixPanelService.setUserProperties();
                authMixPanelService.setLaunchTime();
                loadData();
                break;
            case LOAD_UPDATE:
                loadUpdate();
                break;
            case DONE:
                authMixPanelService.sendLaunchTime();
                // The update recorded by loadUpdate decides whether DONE opens the update screen
                // or the main module.
                if (state.isUpdatePresent()) {
                    getRouter().startUpdateScreen(state.getUpdate());
                } else {
                    getRouter().startMainModule();
                }
                break;
        }
    }

    /**
     * Public because the view's error dialog retries through it. The success Boolean is ignored.
     * Config presence is read after every attempt, so a failed refresh with a config already
     * stored still advances. The error dialog appears only when no config exists at all.
     */
    public void loadConfig() {
        getInteractor().updateConfiguration()
                .subscribe((b, e) -> {

                    boolean hasConfig = getInteractor().hasConfig();
                    state.setConfigPresence(hasConfig);

                    if (e != null) {
                        // A maintenance error is broadcast and flagged in the state before the
                        // next step is chosen, so that step can take maintenance into account.
                        if (e instanceof MaintenanceException) {
                            eventBus.fireEventOnUiThread(new CoreEvents.Maintenance());
                            state.setMaintenance(true);
                        }
                        if (hasConfig) {
                            processCurrentStep();
                        } else {
                            getView().showConfigLoadingError();
                        }
                    } else {
                        coreMixPanelService.setCompanySuperProperty();
                        processCurrentStep();
                    }

                });
    }

    private void loadData() {
        checkUserIdAndWriteIfNeeded();

        // Refreshes config once more, then switches to the sync stream. The logo is shown on
        // subscription, before any work starts. Progress items update the bar. Both completion and
        // error mark the sync done and advance.
        getInteractor().updateConfiguration()
                .toObservable()
                .flatMap(aBoolean -> getInteractor().makeUpdate())
                .doOnSubscribe(disposable -> getView().fadeInLogoAndShowProgress())
                .subscribe(state -> processSyncStateUpdate(state),
                        e -> processSyncError(e),
                        () -> {
                            // complete
                            state.syncDone();
                            processCurrentStep();
                        });
    }

    private void processSyncStateUpdate(SyncState state) {
        // The parameter shadows the field, so this.state is the presenter state. The progress
        // widgets are revealed only on the first report.
        if (!this.state.isProgressShowed()) {
            getView().showProgress();
        }
        this.state.progressShowed();

        // totalModules becomes the bar maximum and synchronizedModules its position. For example,
        // 4 of 10 shows 40%.
        getView().setTotalSize(state.totalModules);
        getView().setDownloadedSize(state.synchronizedModules);
    }

    /**
     * A sync error does not block startup. The user is told some data is missing, the state
     * records the error and whether sync must stop, and the flow advances.
     */
    private void processSyncError(Throwable e) {
        e.printStackTrace();
        getView().messageSomeDataNotLoaded();
        boolean exceptionStopsSync = isExceptionStopsSync(e);
        state.onErrorsInSync();
        state.setShouldStopSync(exceptionStopsSync);
        state.syncDone();
        processCurrentStep();
    }

    /**
     * Checks the error and then its direct cause. A stop decision from the cause overrides the one
     * from the outer error. For example, a SynchronizationException saying stop that wraps an
     * UpdateException saying continue gives false. Any other exception types give false.
     */
    private boolean isExceptionStopsSync(Throwable e) {
        boolean exceptionStopsSync = false;

        if (e instanceof UpdateException) {
            exceptionStopsSync = ((UpdateException) e).shouldStopSync();
        } else if (e instanceof SynchronizationException) {
            exceptionStopsSync = ((SynchronizationException) e).shouldStopSync();
        }

        Throwable cause = e.getCause();
        if (cause != null) {
            if (cause instanceof UpdateException) {
                exceptionStopsSync = ((UpdateException) cause).shouldStopSync();
            } else if (cause instanceof SynchronizationException) {
                exceptionStopsSync = ((SynchronizationException) cause).shouldStopSync();
            }
        }

        return exceptionStopsSync;
    }

    private void checkUserIdAndWriteIfNeeded() {
        User user = userStorage.getUser();
        // A stored user with an id of 0 or less is rebuilt with the id saved under SP_PREVIOUS_ID,
        // keeping every other field, and saved before data loading.
        if (user.id <= 0) {
            userStorage.saveUser(user = new User(store.getInt("SP_PREVIOUS_ID"), user.login, user.firstName,
                    user.lastName, user.email, user.phone, user.avatar, user.groups, user.role, user.isEmailVerified, user.allowSkipMaterials, user.chief));
        }
    }

    private void loadUpdate() {
        final UpdateRule updateRule = updateRuleProvider.get();

        // Only SHOULD_UPDATE contacts the server. Any other rule records no update and advances
        // immediately.
        if (updateRule == UpdateRule.SHOULD_UPDATE) {
            getInteractor().checkUpdate().subscribe((bean, e) -> {

                if (e != null) {
                    // A failed check is treated like no update, so startup continues to DONE
                    // without an update screen.
                    state.updateDone(null);
                    processCurrentStep();
                } else {
                    if (bean.success != null) {
                        store.setString(UPDATE_TEXT, bean.success.description);
                    }

                    // bean.success may be null, which records no update. Its description is stored
                    // only when it exists.
                    state.updateDone(bean.success);
                    processCurrentStep();
                }
            });
        } else {
            state.updateDone(null);
            processCurrentStep();
        }
    }

}
