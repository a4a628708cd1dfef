/*
 * Runs the first restore step and is also the callback the new-password screen reports to. Whether
 * the input is an e-mail or a phone is worked out from the typed text each time. That type travels
 * with the code and input in EditPasswordArguments. When the password is set, onPasswordRestored
 * sends the user back to the login form.
 */
package com.elberex.authorization.screens.restore

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.screens.edit_password.EditPasswordArguments
import com.elberex.authorization.screens.edit_password.RestorePasswordCallback
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService.Companion.STATUS_SUCCESSFUL
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import javax.inject.Inject

/**
 * Asks the server to send a code to the e-mail or phone the user typed, then hands the code on to
 * the new-password screen.
 */
class RestorePresenter @Inject constructor(
    @MainThread private val mainThread: Scheduler,
    private val mixPanelService: AuthorizationMixPanelService,
    private val errorHandler: ErrorHandler
) : Presenter<AuthRouter, RestoreAndroidView, RestoreInteractor, ScreenArguments>(), RestorePasswordCallback {

    override fun viewCreated() {
        super.viewCreated()
        mixPanelService.sendRestoreOpenScreen()
    }

    fun onSendClick(input: String) {
        // An empty input is ignored without a message.
        if (input.isEmpty()) return
        val type = if (input.contains('@')) TYPE_EMAIL else TYPE_PHONE
        addDisposable(interactor.restore(type, input)
            .observeOn(mainThread)
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe { bean, error ->
                val status = error?.toString() ?: if (bean.isError) bean.error.message else STATUS_SUCCESSFUL
                // Analytics gets the e-mail or the phone event depending on the type, with the
                // transport error's text, the server's message or STATUS_SUCCESSFUL.
                if (type == TYPE_EMAIL) mixPanelService.sendRestoreRequestEmail(status) else mixPanelService.sendRestoreRequestPhone(status)
                when {
                    error != null -> view.showError(errorHandler.getMessage(error))
                    bean.isError -> view.showError(bean.error.message)
                    else -> view.showCodeInput()
                }
            })
    }

    fun onNextClick(input: String, code: String) {
        // Only the code is checked here. An empty input is not rejected and, having no '@', counts
        // as a phone.
        if (code.isEmpty()) return
        // The type is worked out again from the current input, and this presenter is passed as the
        // callback.
        router.startEditPasswordScreen(EditPasswordArguments(if (input.contains('@')) TYPE_EMAIL else TYPE_PHONE, code, input, this))
    }

    override fun onPasswordRestored() {
        router.goBackAndStartLogin()
    }

    companion object {
        /**
         * Passed to the restore requests as their type value.
         */
        const val TYPE_EMAIL = "email"
        const val TYPE_PHONE = "phone"
    }
}
