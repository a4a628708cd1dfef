/*
 * Sets and clears Mixpanel super properties, which Mixpanel attaches to every later event. These
 * are the company name from ConfigurationManager and the user's id plus a last-active timestamp
 * from UserStorage.
 */
package com.elberex.core.services.analytics.mixpanel

import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.analytics.MixPanelService
import com.elberex.core.services.configuration.ConfigurationManager
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CoreMixPanelService @Inject constructor(private val service: MixPanelService,
                                              private val configurationManager: ConfigurationManager,
                                              private val userStorage: UserStorage) {

    /**
     * Throws if no company is configured, because of the non-null assertion.
     */
    fun setCompanySuperProperty() =
            service.addSuperProperties("company" to configurationManager.getCompany()!!.name)

    fun clearUserProperties() =
            service.removeSuperProperties("user_id", "last_active")

    /**
     * last_active is fixed at the time of this call and is not refreshed per event.
     * clearUserProperties removes exactly these two keys.
     */
    fun setUserProperties() =
            service.addSuperProperties("user_id" to userStorage.getUser().id, "last_active" to Date())

}
