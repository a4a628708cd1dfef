package com.elberex.authorization.screens.edit_password;

/**
 * Told when the new password has been set, so the restore flow can end.
 */
public interface RestorePasswordCallback {

    void onPasswordRestored();
}
