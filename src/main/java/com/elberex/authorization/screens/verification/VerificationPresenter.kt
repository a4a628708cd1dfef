/*
 * Drives one verification step named by arguments.type: on view creation it sets the title and
 * requests a code, and a submitted code goes to verify with progress shown meanwhile. Every verify
 * result is logged to the analytics service as error text or a success status, and success moves
 * on through goToSplashOrVerification. Thrown errors become texts through ErrorHandler;
 * server-side errors show the bean's own message.
 */
package com.elberex.authorization.screens.verification

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import javax.inject.Inject

class VerificationPresenter @Inject constructor(
    @MainThread private val mainThread: Scheduler,
    private val mixPanelService: AuthorizationMixPanelService,
    private val errorHandler: ErrorHandler
) : Presenter<AuthRouter, VerificationAndroidView, VerificationInteractor, VerificationArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        view.setType(arguments.type)
        // The first code is requested as soon as the screen opens, through the same path as
        // resend.
        onResendClick()
    }

    fun onResendClick() {
        addDisposable(interactor.sendCode(arguments.type)
            .observeOn(mainThread)
            .subscribe { bean, error ->
                when {
                    // Single hands over either an error or a bean, so bean is set when error is
                    // null.
                    error != null -> view.showError(errorHandler.getMessage(error))
                    bean.isError -> view.showError(bean.error.message)
                    else -> view.showCodeSent(bean.success.is_new_code, bean.success.resend_time)
                }
            })
    }

    fun onSendClick(code: String) {
        if (code.isEmpty()) return
        view.hideKeyboard()
        addDisposable(interactor.verify(arguments.type, code)
            .observeOn(mainThread)
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe { bean, error ->
                val status = error?.toString() ?: if (bean.isError) bean.error.message else null
                // status stays null only on success, which is then logged as STATUS_SUCCESSFUL; a
                // thrown error is logged by its toString.
                if (arguments.type == TYPE_EMAIL) mixPanelService.sendVerificationEmail(status ?: AuthorizationMixPanelService.STATUS_SUCCESSFUL)
                else mixPanelService.sendVerificationPhone(status ?: AuthorizationMixPanelService.STATUS_SUCCESSFUL)
                when {
                    error != null -> view.showError(errorHandler.getMessage(error))
                    bean.isError -> view.showError(bean.error.message)
                    else -> router.goToSplashOrVerification()
                }
            })
    }

    /**
     * Only the e-mail step may be skipped.
     */
    fun onSkipClick() {
        mixPanelService.sendVerificationSkipEmail()
        // Always the e-mail step, whatever the arguments say; the view offers skip only for
        // e-mail.
        interactor.skip(TYPE_EMAIL)
        router.goToSplashOrVerification()
    }

    fun onBackPressed() {
        router.goBackAndStartLogin()
    }

    companion object {
        const val TYPE_EMAIL = "email"
    }
}
