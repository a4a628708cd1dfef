/*
 * No state of its own: the close tap only steps back through the router, and the screen uses the
 * plain Interactor.
 */
package com.elberex.core.screens.personal_data

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

class PersonalDataResultPresenter : Presenter<BaseRouter, PersonalDataResultView, Interactor, ScreenArguments>() {
    fun onCloseClick() {
        router.back()
    }
}
