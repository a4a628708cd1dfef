package com.elberex.keyvaluestore;

/**
 * Small values kept across starts. getString(key) gives null, getInt(key) 0 and getBoolean(key)
 * false for an unset key; setString(key, null) removes the key.
 */
public interface KeyValueStore {
    String getString(String key);

    String getString(String key, String defaultValue);

    void setString(String key, String value);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    void setInt(String key, int value);

    long getLong(String key, long defaultValue);

    void setLong(String key, long value);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key, boolean value);
}
