/*
 * Reads and writes the auth tokens and a settings timestamp in an injected KeyValueStore, with one
 * getter and setter pair per fixed string key.
 */
package com.elberex.core.services.auth;

import android.support.annotation.Nullable;

import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;

/**
 * auth service.
 */

public class AuthStorage {

    /**
     * These keys are public, so other code can reach the same entries in the store directly.
     */
    public static final String SP_ACCESS_TOKEN = "access-token";
    public static final String SP_FIREBASE_ACCESS_TOKEN = "firebase-access-token";
    public static final String SP_REFRESH_TOKEN = "refresh-token";
    public static final String SP_SETTINGS_UPDATED_AT = "settings_updated_at";

    private final KeyValueStore store;

    @Inject
    public AuthStorage(final KeyValueStore store) {
        this.store = store;
    }

    @Nullable
    public String getAccessToken() {
        return store.getString(SP_ACCESS_TOKEN);
    }

    public void setAccessToken(final String accessToken) {
        store.setString(SP_ACCESS_TOKEN, accessToken);
    }

    public String getFirebaseAccessToken() {
        // Falls back to an empty string when unset, unlike the access and refresh token getters.
        return store.getString(SP_FIREBASE_ACCESS_TOKEN, "");
    }

    public void setFirebaseAccessToken(final String accessToken) {
        store.setString(SP_FIREBASE_ACCESS_TOKEN, accessToken);
    }

    public String getRefreshToken() {
        return store.getString(SP_REFRESH_TOKEN);
    }

    public void setRefreshToken(final String refreshToken) {
        store.setString(SP_REFRESH_TOKEN, refreshToken);
    }

    public long getSettingsUpdatedAt() {
        // Defaults to 0 when nothing has been saved.
        return store.getLong(SP_SETTINGS_UPDATED_AT, 0L);
    }

    public void setSettingsUpdatedAt(final long updatedAt) {
        store.setLong(SP_SETTINGS_UPDATED_AT, updatedAt);
    }
}
