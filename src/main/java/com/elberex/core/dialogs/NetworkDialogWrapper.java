/*
 * Asks the user to confirm an action before it runs over mobile data. When the
 * internet_connection_warning setting is true and the device is on a mobile connection, an
 * OK/Cancel dialog is shown and OK runs the given listener; otherwise the listener runs at once,
 * as if OK had been pressed.
 */
package com.elberex.core.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.elberex.core.R;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.network.NetworkStateProvider;

import javax.inject.Inject;

public class NetworkDialogWrapper {

    private final ConfigurationManager configurationManager;
    private final NetworkStateProvider networkStateProvider;

    @Inject
    public NetworkDialogWrapper(ConfigurationManager configurationManager,
                                NetworkStateProvider networkStateProvider) {
        this.configurationManager = configurationManager;
        this.networkStateProvider = networkStateProvider;
    }

    public void showNetworkDialog(Context context,
                                  @StringRes int messageId,
                                  DialogInterface.OnClickListener positiveButtonListener) {
        // Boolean.parseBoolean returns false for a missing (null) value and for any text other
        // than "true" in any letter case, so the warning stays off unless the setting is set.
        boolean internetWarningEnabled =
                Boolean.parseBoolean(configurationManager.getSettings().get("internet_connection_warning"));
        if (networkStateProvider.isConnectedMobile() && internetWarningEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.common_3g_connection_limit_alert_title);
            builder.setMessage(messageId);
            builder.setPositiveButton(android.R.string.ok, positiveButtonListener);
            // Cancel has no listener, so it only dismisses the dialog and the action never runs.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        } else {
            // The dialog argument is null here, so the listener must not rely on it.
            positiveButtonListener
                    .onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
