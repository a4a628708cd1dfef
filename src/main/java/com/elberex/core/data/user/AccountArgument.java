/*
 * Immutable pair; the boolean constructor stores "true" or "false" as text, because account user
 * data holds only strings.
 */
package com.elberex.core.data.user;

/**
 * One key-value pair stored with an Android account.
 */
public class AccountArgument {
    private final String key;
    private final String value;

    public AccountArgument(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public AccountArgument(String key, boolean value) {
        this(key, String.valueOf(value));
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
