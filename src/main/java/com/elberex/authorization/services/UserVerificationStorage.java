package com.elberex.authorization.services;

import android.text.TextUtils;

import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.keyvaluestore.KeyValueStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The steps the user still has to pass after login: the licence agreement, the company access code
 * and the verification steps the profile asks for ("phone", "email", "form").
 */
public class UserVerificationStorage {

    private static final String SP_VERIFY_STEPS = "need_verify";

    private final KeyValueStore store;
    private final LicenseStorage licenseStorage;

    @Inject
    public UserVerificationStorage(KeyValueStore store, LicenseStorage licenseStorage) {
        this.store = store;
        this.licenseStorage = licenseStorage;
    }

    public void setSteps(List<String> steps) {
        store.setString(SP_VERIFY_STEPS, steps == null ? "" : TextUtils.join(",", steps));
    }

    public List<String> getSteps() {
        String steps = store.getString(SP_VERIFY_STEPS, "");
        return steps.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(steps.split(",")));
    }

    public void remove(String step) {
        List<String> steps = getSteps();
        steps.remove(step);
        setSteps(steps);
    }

    public boolean needVerify() {
        return !licenseStorage.isLicenseAccepted() || licenseStorage.isAccessCodeNeeded() || !getSteps().isEmpty();
    }
}
