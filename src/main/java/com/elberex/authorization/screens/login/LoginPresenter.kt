/*
 * Runs the login screen. On creation it fills the form from the last account and asks for regions;
 * a failed region request is ignored, and the city field then gets no click handler. On enter it
 * checks the fields, logs in and reports each outcome to analytics, then on success goes to the
 * splash, which picks the next step.
 */
package com.elberex.authorization.screens.login

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import javax.inject.Inject

class LoginPresenter @Inject constructor(
    @MainThread private val mainThread: Scheduler,
    private val mixPanelService: AuthorizationMixPanelService,
    private val errorHandler: ErrorHandler
) : Presenter<AuthRouter, LoginAndroidView, LoginInteractor, ScreenArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        mixPanelService.sendAuthorizationOpenScreen()
        val account = interactor.getLastAccount()
        // The fields show whatever the account manager holds; the password is empty when it was
        // not saved.
        view.setAccount(account.login, account.password, account.isSavePasswordCheckBox)
        // Region and city are offered only when the company has regions.
        addDisposable(interactor.getRegions()
            .observeOn(mainThread)
            .subscribe({ if (!it.isError && !it.regions.isNullOrEmpty()) view.showRegions(it.regions) }, {}))
    }

    fun onLoginClick(login: String, password: String, savePassword: Boolean, cityId: Int?) {
        // The view has already trimmed the login, so a login made only of spaces arrives here
        // empty. It then shows the empty-fields error and sends no request.
        if (login.isEmpty() || password.isEmpty()) {
            view.showEmptyFieldsError()
            return
        }
        view.hideKeyboard()
        addDisposable(interactor.login(login, password, savePassword, cityId)
            .observeOn(mainThread)
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe { bean, error ->
                when {
                    // Every outcome goes to analytics: the transport error's text, the server's
                    // message, or no argument on success.
                    error != null -> {
                        mixPanelService.sendAuthorizationLogin(error.toString())
                        view.showError(errorHandler.getMessage(error))
                    }
                    bean.isError -> {
                        mixPanelService.sendAuthorizationLogin(bean.error.message)
                        view.showError(bean.error.message)
                    }
                    else -> {
                        mixPanelService.sendAuthorizationLogin()
                        // The tokens, profile and steps are stored by now, so the splash can
                        // choose the next screen from them.
                        router.goToSplashOrVerification()
                    }
                }
            })
    }

    fun onRestoreClick() = router.startRestoreScreen()
}
