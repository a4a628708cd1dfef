/*
 * Moves the user through sign-in and finally into the main module. startAuthMainScreen reads the
 * access token, the license and access-code flags and the stored verification steps, and opens the
 * first step not yet passed, in that order. The login and license screens come back through
 * goToSplashOrVerification, so the splash makes this choice again after each step they finish.
 * startMainModule is the last step, once none is left, and goBackAndStartLogin starts again at the
 * login form.
 */
package com.elberex.authorization;

import com.elberex.ReminderManager;
import com.elberex.authorization.beans.FormSectionDto;
import com.elberex.authorization.beans.UpdateApkBean;
import com.elberex.authorization.screens.edit_password.EditPasswordArguments;
import com.elberex.authorization.screens.edit_password.EditPasswordScreen;
import com.elberex.authorization.screens.form.FormAndroidScreen;
import com.elberex.authorization.screens.form.FormsArguments;
import com.elberex.authorization.screens.license.LicenseScreen;
import com.elberex.authorization.screens.login.LoginScreen;
import com.elberex.authorization.screens.restore.RestoreScreen;
import com.elberex.authorization.screens.splash.SplashAndroidScreen;
import com.elberex.authorization.screens.update.UpdateArguments;
import com.elberex.authorization.screens.update.UpdateScreen;
import com.elberex.authorization.screens.verification.VerificationArguments;
import com.elberex.authorization.screens.verification.VerificationScreen;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.common.modules.screens.AccessCodeScreenArguments;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.services.ElberexApiService;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.core.utils.StringUtils;
import com.elberex.modules.MainModule;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Splash first; the splash sends a user without a valid session here through startAuthMainScreen,
 * which opens the login form or the next step still to pass after it.
 */
public class AuthRouter extends BaseRouter {

    /**
     * Passed as the first value of the access-code screen's arguments, with 0 as the second.
     */
    private static final int ACCESS_CODE_ATTEMPTS = 3;

    @Inject
    public AuthRouter(Router<Screen> router) {
        super(router);
    }

    @Override
    public void startMainScreen() {
        setRoot(SplashAndroidScreen.class);
    }

    public void startAuthMainScreen() {
        LicenseStorage licenseStorage = BaseApp.getApplication().getAssembly().getInstance(LicenseStorage.class);
        // An empty access token means there is no session, so login becomes the root whatever the
        // other flags hold. The checks then run in a fixed order. For example, a token with the
        // license accepted and the access-code flag set opens the access-code screen with 3
        // attempts, so verification is never reached.
        if (StringUtils.isEmpty(BaseApp.getApplication().getAssembly().getInstance(AuthStorage.class).getAccessToken())) {
            setRoot(LoginScreen.class);
        } else if (!licenseStorage.isLicenseAccepted()) {
            forward(LicenseScreen.class);
        } else if (licenseStorage.isAccessCodeNeeded()) {
            startAccessNeededScreen(new AccessCodeScreenArguments(ACCESS_CODE_ATTEMPTS, 0));
        } else {
            // Only the first stored step opens, so the steps list must hold at least one entry
            // here, since get(0) throws on an empty list. A "form" step starts the questionnaire
            // at page 0 with no sections collected yet. Any other step name goes to the
            // verification screen as it stands.
            String step = BaseApp.getApplication().getAssembly().getInstance(UserVerificationStorage.class).getSteps().get(0);
            if ("form".equals(step)) {
                nextFormScreen(new ArrayList<>(), 0);
            } else {
                forward(VerificationScreen.class, new VerificationArguments(step));
            }
        }
    }

    /**
     * Back to the splash, which checks again what is left before the main module.
     */
    public void goToSplashOrVerification() {
        setRoot(SplashAndroidScreen.class);
    }

    public void goBackAndStartLogin() {
        setRoot(LoginScreen.class);
    }

    public void startRestoreScreen() {
        forward(RestoreScreen.class);
    }

    public void startEditPasswordScreen(EditPasswordArguments arguments) {
        forward(EditPasswordScreen.class, arguments);
    }

    public void nextFormScreen(List<FormSectionDto> sections, int page) {
        forward(FormAndroidScreen.class, new FormsArguments(sections, page));
    }

    public void startUpdateScreen(UpdateApkBean update) {
        setRoot(UpdateScreen.class, new UpdateArguments(update));
    }

    /**
     * The deep link the app was started with, if any, travels on in the module's arguments. The
     * server learns that the user is active, and the push token stored before the login; the
     * modules' reminders, found by the sync, are registered.
     */
    public void startMainModule() {
        // Reminders are attached for every module the module manager holds, before the main module
        // opens.
        BaseApp.getApplication().getAssembly().getInstance(ReminderManager.class)
                .attach(BaseApp.getApplication().getModuleManager().getModules().values());
        ElberexApiService api = BaseApp.getApplication().getAssembly().getInstance(ElberexApiService.class);
        api.sendLastActive();
        // sendLastActive above goes out in every case, but the push token is sent only when it is
        // not empty.
        String pushToken = BaseApp.getApplication().getAssembly().getInstance(AuthStorage.class).getFirebaseAccessToken();
        if (!pushToken.isEmpty()) {
            api.sendToken(pushToken);
        }
        BaseApp.getApplication().getModuleManager().forwardModule(MainModule.MODULE_ID, module.getArguments());
    }
}
