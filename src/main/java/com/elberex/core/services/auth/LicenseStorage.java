package com.elberex.core.services.auth;

import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;

/**
 * The licence-agreement and company access-code gate, kept in the key-value store.
 */
public class LicenseStorage {
    public static final String SP_LICENSE_ACCEPTED = "license_accepted";
    public static final String SP_ACCESS_CODE_NEEDED = "access_code_needed";

    private final KeyValueStore store;

    @Inject
    public LicenseStorage(final KeyValueStore store) {
        this.store = store;
    }

    public boolean isLicenseAccepted() {
        return store.getBoolean(SP_LICENSE_ACCEPTED, false);
    }

    /**
     * Only the user's acceptance of the licence screen sets this.
     */
    public void setLicenseAccepted(final boolean accepted) {
        store.setBoolean(SP_LICENSE_ACCEPTED, accepted);
    }

    public boolean isAccessCodeNeeded() {
        return store.getBoolean(SP_ACCESS_CODE_NEEDED, false);
    }

    public void setIsAccessCodeNeeded(final boolean isNeeded) {
        store.setBoolean(SP_ACCESS_CODE_NEEDED, isNeeded);
    }

    /**
     * On logout: the next user accepts the licence and enters the access code again.
     */
    public void deleteConfig() {
        store.setBoolean(SP_LICENSE_ACCEPTED, false);
        store.setBoolean(SP_ACCESS_CODE_NEEDED, false);
    }
}
