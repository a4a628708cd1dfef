/*
 * Base router that adds shared navigation actions on top of RouterWrapper's forward and replace.
 * Screen changes go through the wrapped router. Dialing and opening links start intents from the
 * activity of the current screen. Services are fetched from the application's assembly, and
 * subclasses add app-specific routes.
 */
package com.elberex.core.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elberex.common.modules.screens.AccessCodeScreen;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.personal_data.PersonalDataScreen;
import com.elberex.core.screens.personal_data.PersonalDataThanksScreen;
import com.elberex.core.screens.support_chooser.MessagesModuleLauncher;
import com.elberex.core.screens.support_chooser.SupportChooserAndroidScreen;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.routing.RouterWrapper;

@SuppressWarnings("WeakerAccess")
public abstract class BaseRouter extends RouterWrapper {

    public BaseRouter(Router<Screen> router) {
        super(router);
    }

    public void startContactsScreen() {
        forward(SupportChooserAndroidScreen.class);
    }

    public void startSupportScreen() {
        // Support is started by a launcher looked up from the application assembly, not by pushing
        // a screen here.
        BaseApp.getApplication().getAssembly().getInstance(MessagesModuleLauncher.class).startSupport();
    }

    public void startAccessNeededScreen(ScreenArguments arguments) {
        // Does nothing when the stack is empty or the access code screen is already on top, so
        // repeated triggers do not stack copies of it.
        if (!router.isEmpty() && !(getCurrentScreen() instanceof AccessCodeScreen)) {
            forward(AccessCodeScreen.class, arguments);
        }
    }

    /**
     * Requires a current screen whose view is attached to an activity.
     */
    protected Activity getActivity() {
        //noinspection ConstantConditions
        return router.getCurrentItem().getView().getActivity();
    }

    protected ConfigurationManager getConfig() {
        return BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class);
    }

    public void makeCall(String phoneNumber) {
        // ACTION_DIAL with a tel: URI opens a dialer with the number filled in but does not place
        // the call; "123" becomes tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The untitled chooser lets the user pick which app handles the dial.
        getActivity().startActivity(Intent.createChooser(intent, null));
    }

    public void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        getActivity().startActivity(intent);
    }

    public void startPersonalDataScreen() {
        forward(PersonalDataScreen.class);
    }

    public void startPersonalDataThanksScreen() {
        // Coming from the personal data screen, the thanks screen replaces it so the form is not
        // left underneath; from anywhere else it is pushed on top.
        if (getCurrentScreen() instanceof PersonalDataScreen) {
            replace(PersonalDataThanksScreen.class);
        } else {
            forward(PersonalDataThanksScreen.class);
        }
    }
}
