package com.elberex.common.modules

import com.elberex.feather.Provides
import com.elberex.screens.assembly.DependencyContainer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * AccessCodePresenter takes an unqualified Scheduler: the main thread.
 */
class AccessCodeDependencies : DependencyContainer {
    @Provides
    fun provideMainThread(): Scheduler = AndroidSchedulers.mainThread()
}
