/*
 * Holds one account's login, password and string items; Lombok's @Data supplies the accessors,
 * equals, hashCode and toString.
 */
package com.elberex.core.services.account_manager;

import com.elberex.core.data.user.AccountArgument;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class ElberexAccount {

    private String login;
    private String password;
    private Map<String, String> items;

    /**
     * Constructor.
     *
     * @param login Login
     * @param password Password
     * @param items items list
     */
    public ElberexAccount(final String login, final String password, final List<AccountArgument> items) {
        this.login = login;
        this.password = password;
        // Always a fresh HashMap, so items is non-null even for a null list; when keys repeat, the
        // later argument's value wins.
        this.items = new HashMap<>();
        if (items != null) {
            for (final AccountArgument argument : items) {
                this.items.put(argument.getKey(), argument.getValue());
            }
        }
    }
}
