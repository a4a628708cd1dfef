/*
 * Tracks the launch flags; getNextStep reads configPresence, userDataValid, syncDone and
 * updateDone in that fixed order and returns the step of the first one still false. With config
 * present and the user valid but no sync yet it returns LOAD_DATA, even if updateDone is already
 * set.
 */
package com.elberex.authorization.screens.splash;

import com.elberex.authorization.beans.UpdateApkBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Where the launch stands; getNextStep picks the first step not yet done.
 */
public class SplashPresenterState {

    public enum Step {GET_CONFIG, LOGIN, LOAD_DATA, LOAD_UPDATE, DONE}

    @Setter
    private boolean applicationRestartNeeded;
    @Setter
    private boolean configPresence;
    @Setter
    private boolean userDataValid;
    @Setter
    private boolean maintenance;
    @Setter
    private boolean shouldStopSync;
    /**
     * Set only by syncDone() and never cleared here.
     */
    private boolean syncDone;
    private boolean errorsInSync;
    private boolean updateDone;
    @Getter
    private UpdateApkBean update;
    @Getter
    private boolean progressShowed;

    public Step getNextStep() {
        if (!configPresence) return Step.GET_CONFIG;
        if (!userDataValid) return Step.LOGIN;
        if (!syncDone) return Step.LOAD_DATA;
        if (!updateDone) return Step.LOAD_UPDATE;
        return Step.DONE;
    }

    public void syncDone() {
        syncDone = true;
    }

    public void onErrorsInSync() {
        errorsInSync = true;
    }

    /**
     * Marks the step done even for a null bean; isUpdatePresent then tells whether an update bean
     * was given.
     */
    public void updateDone(UpdateApkBean update) {
        updateDone = true;
        this.update = update;
    }

    public boolean isUpdatePresent() {
        return update != null;
    }

    public void progressShowed() {
        progressShowed = true;
    }
}
