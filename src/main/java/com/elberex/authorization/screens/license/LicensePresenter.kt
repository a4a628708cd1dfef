/*
 * Runs the license screen: it loads the text as the view is created and, once the server takes the
 * acceptance, returns to the splash, which moves on to the next sign-in step. Pressing back leads
 * to the login form instead.
 */
package com.elberex.authorization.screens.license

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import javax.inject.Inject

class LicensePresenter @Inject constructor(
    @MainThread private val mainThread: Scheduler,
    private val mixPanelService: AuthorizationMixPanelService,
    private val errorHandler: ErrorHandler
) : Presenter<AuthRouter, LicenseAndroidView, LicenseInteractor, ScreenArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        // The read time starts here and is sent only after a successful acceptance, so failed or
        // abandoned attempts send nothing.
        mixPanelService.setLicenceReadTime()
        addDisposable(interactor.getLicense()
            .observeOn(mainThread)
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe { bean, error ->
                when {
                    // Transport errors go through ErrorHandler and server errors show their own
                    // message. In both cases showLicense is not called, so accepting stays
                    // disabled.
                    error != null -> view.showError(errorHandler.getMessage(error))
                    bean.isError -> view.showError(bean.error.message)
                    else -> view.showLicense(bean.success.license)
                }
            })
    }

    fun onAcceptClick() {
        addDisposable(interactor.acceptLicense()
            .observeOn(mainThread)
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe { bean, error ->
                when {
                    error != null -> view.showError(errorHandler.getMessage(error))
                    bean.isError -> view.showError(bean.error.message)
                    else -> {
                        mixPanelService.sendLicenseReadTime()
                        // The interactor has already stored the license flag at this point, so the
                        // splash does not send the user back to this screen.
                        router.goToSplashOrVerification()
                    }
                }
            })
    }

    /**
     * Called from LicenseScreen.canGoBack.
     */
    fun onBackPressed() {
        router.goBackAndStartLogin()
    }
}
