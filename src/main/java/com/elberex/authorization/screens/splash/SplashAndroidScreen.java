/*
 * Binds the injected SplashPresenter, SplashAndroidView and SplashInteractor into one Screen under
 * AuthRouter, with plain ScreenArguments.
 */
package com.elberex.authorization.screens.splash;

import com.elberex.authorization.AuthRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

/**
 * No action bar; portrait is forced.
 */
@ScreenOptions(hasActionBar = OptionValue.DISABLED, forcePortrait = OptionValue.ENABLED)
public class SplashAndroidScreen extends Screen<AuthRouter, SplashPresenter, SplashAndroidView, SplashInteractor, ScreenArguments> {

    /**
     * Built by the injector, which supplies all three parts; super just passes them on.
     */
    @Inject
    public SplashAndroidScreen(SplashPresenter presenter, SplashAndroidView view, SplashInteractor interactor) {
        super(presenter, view, interactor);
    }
}
