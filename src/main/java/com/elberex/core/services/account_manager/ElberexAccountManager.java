package com.elberex.core.services.account_manager;

import java.util.List;

/**
 * Accounts saved on the device (login, password and extra arguments).
 */
public interface ElberexAccountManager {
    void registerAccount(ElberexAccount account);

    void unregisterAccount(String login);

    ElberexAccount getAccount(String login, String[] args);

    List<ElberexAccount> getAccounts(String[] args);

    void clear();
}
