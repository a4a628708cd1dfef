/*
 * Loads the conditions once, when the view is created, off the main thread, and shows progress
 * until the request ends. The text goes to the view. Any failure, whatever its cause, shows the
 * connection error message, and nothing retries it.
 */
package com.elberex.gift_store.screens.conditions

import com.elberex.core.di.annotations.MainThread
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ConditionsPresenter @Inject constructor(
        @MainThread private val mainThread: Scheduler
) : Presenter<GiftStoreRouter, ConditionsAndroidView, ConditionsInteractor, ScreenArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        addDisposable(interactor.getConditions()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe({ view.setConditions(it) }, { view.showConnectionError() }))
    }
}
