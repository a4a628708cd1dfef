package com.elberex.authorization.screens.update

import com.elberex.authorization.AuthRouter
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/**
 * Offers the new version: its page opens in the browser, or the user goes on with this one.
 */
class UpdatePresenter @Inject constructor() : Presenter<AuthRouter, UpdateAndroidView, Interactor, UpdateArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        view.showUpdate(arguments.update)
    }

    fun onUpdateClick() = router.openLink(arguments.update.url)

    fun onLaterClick() = router.startMainModule()
}
