/*
 * Holds one shared ActionBar and changes its home-as-up button: whether it shows, and which icon
 * it uses. Every call does nothing until a non-null action bar has been set.
 */
package com.elberex.screens.android.view;

import android.support.annotation.DrawableRes;
import android.support.v7.app.ActionBar;

import com.elberex.screens.android.R;

import javax.inject.Singleton;

@Singleton
public class ToolbarController {

    private ActionBar actionBar;

    public void setActionBar(ActionBar actionBar) {
        // Setting an action bar replaces the previous one; passing null turns all the other
        // methods into no-ops.
        this.actionBar = actionBar;
    }

    public void hideBackIcon() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public void showBackIcon() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setBackIcon(@DrawableRes int icon) {
        if (actionBar != null) {
            // Only the icon changes here; whether the button is visible is controlled separately
            // by showBackIcon and hideBackIcon.
            actionBar.setHomeAsUpIndicator(icon);
        }
    }

    public void setBackIconToMenu() {
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }
    }

    public void setBackIconToBackArrow() {
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    public void setBackIconToClose() {
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }
    }
}
