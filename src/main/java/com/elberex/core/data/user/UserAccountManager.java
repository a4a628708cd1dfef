/*
 * Keeps login credentials in ElberexAccountManager and the most recent login in a KeyValueStore.
 * getLastAccount joins the two: it looks up the remembered login and asks for the keys held in
 * accountData. saveAccount does not change the remembered login; only setLastLogin does that, so
 * call it as well for getLastAccount to find a newly saved account.
 */
package com.elberex.core.data.user;

import com.elberex.core.services.account_manager.ElberexAccount;
import com.elberex.core.services.account_manager.ElberexAccountManager;
import com.elberex.keyvaluestore.KeyValueStore;

import java.util.Collections;

import javax.inject.Inject;

public class UserAccountManager {

    private static final String ARGUMENT_SAVE_PASS = "boolean_save_password";
    private static final String ARGUMENT_LAST_LOGIN = "account_storage_last_login";

    private final ElberexAccountManager manager;
    private final KeyValueStore store;

    /**
     * Keys requested from the account manager on lookup; setFeatureKeys replaces the whole array.
     */
    private String[] accountData;

    @Inject
    public UserAccountManager(ElberexAccountManager manager, KeyValueStore store) {
        this.manager = manager;
        this.store = store;
        // Defaults the requested keys to the save-password flag so that getLastAccount can read it
        // back.
        setFeatureKeys(ARGUMENT_SAVE_PASS);
    }

    public void setFeatureKeys(String... accountData) {
        this.accountData = accountData;
    }

    public void saveAccount(String login, String password, boolean savePassword) {
        manager.registerAccount(new ElberexAccount(
                login,
                password,
                Collections.singletonList(new AccountArgument(ARGUMENT_SAVE_PASS, savePassword))
        ));
    }

    public UserAccount getLastAccount() {
        ElberexAccount account = manager.getAccount(getLastLogin(), accountData);
        // With no stored account the remembered login is still returned, with a null password and
        // a false flag. Otherwise the flag string becomes true only for "true", ignoring case, and
        // a missing item gives false.
        if (account == null)
            return new UserAccount(getLastLogin(), null, false);
        else
            return new UserAccount(
                    account.getLogin(),
                    account.getPassword(),
                    Boolean.valueOf(account.getItems().get(ARGUMENT_SAVE_PASS))
            );
    }

    public void removeAccount(String login) {
        manager.unregisterAccount(login);
    }

    public String getLastLogin() {
        return store.getString(ARGUMENT_LAST_LOGIN);
    }

    public void setLastLogin(String login) {
        store.setString(ARGUMENT_LAST_LOGIN, login);
    }

    /**
     * Unregisters the remembered login but leaves it in the store, so getLastLogin still returns
     * it afterwards.
     */
    public void removeAccount() {
        removeAccount(getLastLogin());
    }
}
