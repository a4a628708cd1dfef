/*
 * Abstract presenter base that passes the main-thread scheduler and configuration manager straight
 * to BaseDetailsPresenter and adds no behaviour of its own. Its companion object gives fixed
 * dialog positions, with HD at index 0 and SD at index 1.
 */
package com.elberex.core.screens.sections

import com.elberex.core.di.annotations.MainThread
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.details.BaseDetailsPresenter
import com.elberex.core.screens.details.BaseDetailsView
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Scheduler

abstract class BaseSectionPresenter<ROUTER : BaseRouter, VIEW : BaseDetailsView<*>, INTERACTOR : Interactor, ARGUMENTS : ScreenArguments>(
    @MainThread mainThread: Scheduler, manager: ConfigurationManager
) : BaseDetailsPresenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>(mainThread, manager) {
    companion object {
        const val DialogHdPosition = 0
        const val DialogSdPosition = 1
    }
}
