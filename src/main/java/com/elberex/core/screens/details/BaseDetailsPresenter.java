/*
 * Drives a details screen that shows locally loaded data, fetches it when it is missing, and
 * offers support when nothing is available. Each time the screen is shown, the loaded flag is
 * reset and reloadData calls the subclass's loadData on subscription. The result is handled on the
 * main thread: loaded data is shown; otherwise receiveData is asked to fetch. The fetch reports
 * back through onReceiveSuccess or onReceiveFailed. If a successful fetch still leaves nothing to
 * load, the screen shows a nothing-here title and the available support options.
 */
package com.elberex.core.screens.details;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.core.utils.StringUtils;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;
import io.reactivex.Single;

@SuppressWarnings("WeakerAccess")
public abstract class BaseDetailsPresenter<ROUTER extends BaseRouter,
        VIEW extends BaseDetailsView,
        INTERACTOR extends Interactor,
        ARGUMENTS extends ScreenArguments> extends Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> {

    private final Scheduler mainThread;
    /**
     * True after the last fetch reported success, false after a failure. It decides whether
     * missing data triggers another fetch or the empty state.
     */
    private boolean isActual;
    private boolean isDataLoaded;
    private final ConfigurationManager configurationManager;
    private boolean messagesEnabled;

    public BaseDetailsPresenter(@MainThread Scheduler mainThread, ConfigurationManager configurationManager) {
        this.mainThread = mainThread;
        this.configurationManager = configurationManager;
    }


    @Override
    public void showed() {
        super.showed();
        isDataLoaded = false;
        reloadData();
    }

    protected void reloadData() {
        // loadData is skipped once data has loaded, so a later reload only refreshes the view;
        // needReload or showing the screen again forces a fresh load.
        addDisposable(Single.<Boolean>create(emitter -> {
                    if (!isDataLoaded()) {
                        isDataLoaded = loadData();
                    }
                    emitter.onSuccess(isDataLoaded);
                })
                .observeOn(mainThread)
                .subscribe((aBoolean, throwable) -> {
                    if (isDataLoaded()) {
                        onDataLoaded();
                        getView().onDataLoaded();
                    } else {
                        getView().onDataNotLoaded();
                        // For example, on a first show with nothing stored and isActual false,
                        // receiveData is called. onReceiveSuccess then sets isActual and reloads.
                        // If loadData still returns false, the empty state with support is shown
                        // instead of fetching again.
                        if (!isActual) {
                            receiveData();
                        } else {
                            onDataInvalid();
                            getView().setTitleNothingHere();
                            showSupport();
                        }
                    }
                })
        );
    }

    private void showSupport() {
        ConfigurationBean.ConfigurationModule messagesModule = configurationManager.getModule("messages");
        // Stored so that onSupportClick opens the messages module when it is available and the
        // contacts chooser otherwise.
        messagesEnabled = messagesModule != null && messagesModule.available;
        boolean mailEnabled = !StringUtils.isEmpty(configurationManager.getSupport().mail);
        boolean telegramEnabled = !StringUtils.isEmpty(configurationManager.getSupport().telegram);
        // Support buttons are hidden only when messages, mail and telegram are all unavailable.
        if (!messagesEnabled && !mailEnabled && !telegramEnabled) {
            getView().hideSupportButtons();
        } else {
            getView().showSupportButton();
        }
    }

    protected void needReload() {
        isDataLoaded = false;
    }

    protected boolean isDataLoaded() {
        return isDataLoaded;
    }

    public void onSupportClick() {
        if (messagesEnabled) {
            getRouter().startSupportScreen();
        } else {
            getRouter().startContactsScreen();
        }
    }

    /**
     * Retries the fetch directly, without resetting the loaded flag.
     */
    public void onRefreshClick() {
        receiveData();
    }

    protected abstract boolean loadData();

    protected abstract void receiveData();

    protected void onDataInvalid() {
    }

    protected void onDataLoaded() {
    }

    public void onReceiveSuccess() {
        isActual = true;
        reloadData();
    }

    /**
     * A failed fetch offers the refresh button, whose click calls receiveData again.
     */
    public void onReceiveFailed() {
        isActual = false;
        getView().showRefreshButton();
    }
}
