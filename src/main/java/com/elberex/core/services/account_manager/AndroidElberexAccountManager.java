/*
 * Maps app accounts onto the Android AccountManager, using each login as the account name under
 * one fixed account type. Registration, lookup, listing and removal all either build or enumerate
 * android.accounts.Account objects of that type. ElberexAccount items travel as per-account user
 * data keyed by string, and the platform manager is obtained lazily and shared by every operation.
 */
package com.elberex.core.services.account_manager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Build;

import com.elberex.core.app.BaseApp;
import com.elberex.core.data.user.AccountArgument;
import com.elberex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AndroidElberexAccountManager implements ElberexAccountManager {

    /**
     * Every Account created or enumerated here uses this type, so accounts of other types are
     * never touched by this class.
     */
    private final String accountType;
    /**
     * Set lazily in getManager; code should call that method instead of reading the field, which
     * stays null until the first call.
     */
    private AccountManager manager;

    /**
     * Constructor.
     *
     * @param accountType Account type (for example - package)
     */
    public AndroidElberexAccountManager(final String accountType) {
        this.accountType = accountType;
    }

    @Override
    public void registerAccount(final ElberexAccount account) {
        // An empty login yields null, so nothing is registered.
        final Account acc = getAndroidAccount(account.getLogin());
        if (acc == null) {
            return;
        }
        // addAccountExplicitly returns false when the account already exists, in which case only
        // the password is overwritten; registering the same login again therefore updates it in
        // place.
        if (!getManager().addAccountExplicitly(acc, account.getPassword(), null)) {
            getManager().setPassword(acc, account.getPassword());
        }
        // Each map entry becomes user data on the account; keys stored earlier but absent from
        // this map keep their old values.
        for (final Map.Entry<String, String> item : account.getItems().entrySet()) {
            getManager().setUserData(acc, item.getKey(), item.getValue());
        }
    }

    @Override
    public void unregisterAccount(final String login) {
        // An empty login produces null, which removeAccount ignores.
        removeAccount(getAndroidAccount(login));
    }

    @Override
    public ElberexAccount getAccount(final String login, final String[] args) {
        return getAccount(getAndroidAccount(login), args);
    }

    @Override
    public List<ElberexAccount> getAccounts(final String[] args) {
        final List<ElberexAccount> result = new ArrayList<>();
        // With no accounts of this type the result is an empty list, never null.
        final Account[] accounts = getManager().getAccountsByType(accountType);
        for (final Account acc : accounts) {
            result.add(getAccount(acc, args));
        }
        return result;
    }

    @Override
    public void clear() {
        // Like getAccounts, this enumerates only accounts of this manager's own type.
        final Account[] accounts = getManager().getAccountsByType(accountType);
        for (final Account acc : accounts) {
            removeAccount(acc);
        }
    }

    /**
     * Returns account manager.
     *
     * @return Account manager
     */
    protected AccountManager getManager() {
        if (manager == null) {
            // Bound to the application from BaseApp, so that application must exist before the
            // first call.
            manager = AccountManager.get(BaseApp.getApplication());
        }
        return manager;
    }

    /**
     * Return Android account by login.
     *
     * @param login Login
     * @return Android account
     */
    private Account getAndroidAccount(final String login) {
        // This guard is needed because the Account constructor rejects an empty name with
        // IllegalArgumentException.
        if (StringUtils.isEmpty(login)) {
            return null;
        }
        return new Account(login, accountType);
    }

    /**
     * Returns ElberexAccount from AccountManager.
     *
     * @param acc  Native account
     * @param args Arguments
     * @return ElberexAccount
     */
    private ElberexAccount getAccount(final Account acc, final String[] args) {
        if (acc == null) {
            return null;
        }
        // The password comes from the stored account; user data is read only for the keys the
        // caller asks for.
        final String password = getManager().getPassword(acc);
        final List<AccountArgument> arguments = new ArrayList<>();
        // Each requested key maps to whatever getUserData returns, null when unset; for example
        // args {"a","b"} gives items holding exactly a and b, and null args gives empty items.
        if (args != null) {
            for (final String key : args) {
                arguments.add(new AccountArgument(key, getManager().getUserData(acc, key)));
            }
        }
        return new ElberexAccount(acc.name, password, arguments);
    }

    /**
     * Remove account from Android manager.
     *
     * @param acc Android account
     */
    private void removeAccount(final Account acc) {
        if (acc == null) {
            return;
        }
        // removeAccountExplicitly exists from API 22; earlier levels use the asynchronous
        // removeAccount with no callback, so removal may not have finished when this returns.
        if (Build.VERSION.SDK_INT >= 22) {
            getManager().removeAccountExplicitly(acc);
        } else {
            getManager().removeAccount(acc, null, null);
        }
    }
}
