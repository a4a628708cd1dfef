/*
 * Keeps the options menu in step with the screen being shown, which
 * AndroidScreenShowedNavigationOperator records here as a menu resource id and a controller view.
 * The menu is inflated from that id; the controller then prepares it and gets the first chance at
 * each tapped item.
 */
package com.elberex.screens.android.app.activity;

import android.support.annotation.MenuRes;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.elberex.screens.android.screen.base.AndroidView;

/**
 * Builds the options menu from the current resource id and lets the controller view prepare it and
 * handle its items.
 */
public abstract class MenuActivity extends AppCompatActivity {

    /**
     * Zero means the screen has no menu.
     */
    @MenuRes
    private int menuResourceId;
    /**
     * Null until a screen has been shown; every callback below checks for null.
     */
    private AndroidView<?> menuController;

    public void setMenuResourceId(@MenuRes int menuResourceId) {
        this.menuResourceId = menuResourceId;
    }

    @MenuRes
    public int getMenuResourceId() {
        return menuResourceId;
    }

    public void setMenuController(AndroidView<?> menuController) {
        this.menuController = menuController;
    }

    public AndroidView<?> getMenuController() {
        return menuController;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With a zero id nothing is inflated, but returning true still lets the menu be shown,
        // empty.
        if (menuResourceId != 0) {
            getMenuInflater().inflate(menuResourceId, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menuController != null) {
            menuController.prepareMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The activity's own handling runs only when there is no controller or the controller
        // returns false.
        if (menuController != null && menuController.onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
