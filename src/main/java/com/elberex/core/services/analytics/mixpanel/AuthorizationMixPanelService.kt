/*
 * Defines the authorization, registration, password recovery, support and verification analytics
 * events and sends them through the shared MixPanelService. Most methods send one event, some with
 * a Status that defaults to the Successful constant. Two pairs depend on call order, because each
 * send reads the timer its setter started: setLaunchTime must come before sendLaunchTime, and
 * setLicenceReadTime before sendLicenseReadTime. sendLaunchTime also reads the logged-in flag
 * stored by one of the two logged-in setters.
 */
package com.elberex.core.services.analytics.mixpanel

import com.elberex.core.services.analytics.MixPanelService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthorizationMixPanelService @Inject constructor(private val service: MixPanelService) {

    /**
     * Only stores the flag in MixPanelService; nothing is sent until sendLaunchTime reads it.
     */
    fun setAuthorizationLoggedAuto() = service.trackProperty("User is logged in", true)

    fun setAuthorizationLoggedManual() = service.trackProperty("User is logged in", false)

    fun setLaunchTime() = service.trackTime("Loading time")

    /**
     * If neither logged-in setter ran first, the logged-in parameter carries Unit as its value.
     */
    fun sendLaunchTime() = service.track("App launch",
            service.getTrackTime("Loading time"),
            service.getTrackProperty("User is logged in"))

    fun sendRegistrationOpenPage() = service.track("Opened registration page")

    fun sendAuthorizationOpenScreen() = service.track("Opened authorization page")

    /**
     * Callers pass a different status string to report a failure; the default marks success.
     */
    fun sendAuthorizationLogin(status: String = STATUS_SUCCESSFUL) =
            service.track("Authorization", "Status" to status)

    fun sendRestoreOpenScreen() = service.track("Opened the password recovery page")

    /**
     * Both recovery methods send the same event name and differ only in the Recovery type
     * parameter.
     */
    fun sendRestoreRequestPhone(status: String = STATUS_SUCCESSFUL) =
            service.track("Requested the password recovery", "Recovery type" to "Phone", "Status" to status)

    fun sendRestoreRequestEmail(status: String = STATUS_SUCCESSFUL) =
            service.track("Requested the password recovery", "Recovery type" to "Email", "Status" to status)

    fun sendRestorePasswordChange(status: String) = service.track("Password change", "Status" to status)

    fun sendSupportContactEmail() = service.track("Contacted Support", "Means of contact" to "E-mail")

    fun sendSupportContactTelegram() = service.track("Contacted Support", "Means of contact" to "Telegram")

    fun sendSupportContactPhone() = service.track("Contacted Support", "Means of contact" to "Phone")

    fun setLicenceReadTime() = service.trackTime("Time spent reading")

    fun sendLicenseReadTime() = service.track("Accepted license agreement", service.getTrackTime("Time spent reading"))

    fun sendVerificationPhone(status: String = STATUS_SUCCESSFUL) = service.track("Verified phone number", "Status" to status)

    fun sendVerificationEmail(status: String = STATUS_SUCCESSFUL) = service.track("Verified E-mail", "Status" to status)

    fun sendVerificationSkipEmail() = service.track("Skipped E-mail verification")

    fun sendFormCompleted(status: String = STATUS_SUCCESSFUL) = service.track("Completed the form", "Status" to status)

    companion object {
        // Default Status value for every method with an optional status.
        const val STATUS_SUCCESSFUL = "Successful"
    }
}
