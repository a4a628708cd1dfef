/*
 * Abstract profile data source: widgets for an id delivered once through a Single, an online
 * check, and the exposed configuration manager.
 */
package com.elberex.core.screens.profile

import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

abstract class BaseProfileMainInteractor(
        val manager: ConfigurationManager) : Interactor() {
    abstract fun getWidgets(id: Int): Single<TabsWidgets>
    abstract fun isOnline(): Boolean
}
