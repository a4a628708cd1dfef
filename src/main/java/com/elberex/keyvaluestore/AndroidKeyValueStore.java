/*
 * Stores the KeyValueStore values in one private SharedPreferences file named after the app's
 * package. Each setter commits its own edit with apply, and each getter reads the shared
 * preferences object with a default value.
 */
package com.elberex.keyvaluestore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * KeyValueStore on the app's SharedPreferences.
 */
public class AndroidKeyValueStore implements KeyValueStore {
    private final SharedPreferences preferences;

    public AndroidKeyValueStore(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type.
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a set already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public int getInt(String key) {
        // An unset key reads as 0, the same value as a stored 0.
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        // Long has no one-argument getter, so every caller must pass a default.
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
