/*
 * Sends the new password together with the restore type, the code and the typed e-mail or phone,
 * all taken from the arguments. Progress shows while the request runs, and on success control goes
 * back through the restore callback.
 */
package com.elberex.authorization.screens.edit_password

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.ErrorHandler
import com.elberex.authorization.screens.restore.RestoreInteractor
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService.Companion.STATUS_SUCCESSFUL
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import javax.inject.Inject

/**
 * Sets the new password with the code the restore screen got; the server checks the code.
 */
class EditPasswordPresenter @Inject constructor(
    @MainThread private val mainThread: Scheduler,
    private val mixPanelService: AuthorizationMixPanelService,
    private val errorHandler: ErrorHandler
) : Presenter<AuthRouter, EditPasswordAndroidView, RestoreInteractor, EditPasswordArguments>() {

    fun onSaveClick(password: String) {
        // An empty password is ignored without any message.
        if (password.isEmpty()) return
        // Each result goes to analytics before the screen reacts: the transport error's text, else
        // the server's error message, else STATUS_SUCCESSFUL.
        addDisposable(interactor.setPassword(arguments.type, arguments.code, arguments.input, password)
            .observeOn(mainThread)
            .doOnSubscribe { view.fadeInProgress() }
            .doFinally { view.fadeOutProgress() }
            .subscribe { bean, error ->
                mixPanelService.sendRestorePasswordChange(error?.toString() ?: if (bean.isError) bean.error.message else STATUS_SUCCESSFUL)
                // A transport error is shown through ErrorHandler and a server-side error with its
                // own message. Only a clean result calls onPasswordRestored, which
                // RestorePresenter answers by returning to the login form.
                when {
                    error != null -> view.showError(errorHandler.getMessage(error))
                    bean.isError -> view.showError(bean.error.message)
                    else -> arguments.restoreCallback.onPasswordRestored()
                }
            })
    }
}
