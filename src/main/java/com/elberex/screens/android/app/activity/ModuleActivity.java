/*
 * Runs a screen module inside an activity. The module it is given is cast to a screen module and
 * started, and the action bar's up arrow is turned off. Back presses step the module router back
 * while it holds more than one entry, and otherwise use the parent's back handling. The router
 * gets three Android navigation operators: two are inserted at the top and one is appended.
 */
package com.elberex.screens.android.app.activity;

import android.view.MenuItem;
import android.view.View;

import com.elberex.modules.Module;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.operators.AndroidScreenHidedNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenNavigationOperator;
import com.elberex.screens.android.app.operators.AndroidScreenShowedNavigationOperator;

public class ModuleActivity extends BaseModuleActivity {

    @Override
    protected void initActivityWithModule(Module module) {
        // The cast throws ClassCastException if the module is not a ScreenModule.
        startModule(((ScreenModule) module));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_module;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes through onBackPressed, so it follows the same router-length rule as
        // the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With two or more router entries the router steps back and any visible progress overlay
        // is hidden, so a spinner started by the screen being left does not stay on top. With one
        // entry or none, the parent's back behaviour applies.
        if (currentModuleRouter.getLength() > 1) {
            currentModuleRouter.back();
            if(progress.getVisibility() == View.VISIBLE){
                progress.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void addNavigationOperatorsToModuleRouter() {
        super.addNavigationOperatorsToModuleRouter();
        // The activity container is passed as the operator's transparent container, and the main
        // container receives the opaque screen views.
        currentModuleRouter.addRouterNavigationOperatorToTop(new AndroidScreenNavigationOperator(activityContainer, container, progress, ModuleActivity.this));
        currentModuleRouter.addRouterNavigationOperatorToTop(new AndroidScreenHidedNavigationOperator());
        currentModuleRouter.addRouterNavigationOperator(new AndroidScreenShowedNavigationOperator());

    }
}
