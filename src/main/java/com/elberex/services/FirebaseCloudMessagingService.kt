/*
 * Handles incoming FCM data messages and token refreshes for a logged-in user. User storage is
 * taken from the application assembly when the service object is created; the other dependencies
 * are taken in onCreate, which must run before any callback. Each recognised message type builds
 * an in-app link and shows a notification through NotificationAdminChannel. Chat messages are also
 * stored in AdminChannelProvider, announced on the event bus and reflected in the app icon badge.
 * New tokens are saved locally and are sent to the server only once an access token exists.
 */
package com.elberex.services

import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEventBus
import com.elberex.core.screens.profile.ProfileModuleArguments
import com.elberex.core.services.AppIconBadgeManager
import com.elberex.core.services.ElberexApiService
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.links.ElberexUri
import com.elberex.message_chat.data.admin_channel.AdminChannelBean
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider
import com.elberex.message_chat.service.NewMessage
import com.elberex.message_chat.sync.NotificationAdminChannel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseCloudMessagingService : FirebaseMessagingService() {

    private lateinit var elberexService: ElberexApiService
    private lateinit var counterManager: AppIconBadgeManager
    private lateinit var authStorage: AuthStorage

    private lateinit var adminChannelProvider: AdminChannelProvider
    private lateinit var adminChannelNotification: NotificationAdminChannel

    /**
     * Resolved when the service object is created, unlike the lateinit fields, so the application
     * assembly must already be available at that point.
     */
    private val userStorage = BaseApp.getApplication().assembly
        .getInstance(UserStorage::class.java)

    private lateinit var appEventBus: AppEventBus

    override fun onCreate() {
        elberexService =
            BaseApp.getApplication().assembly.getInstance(ElberexApiService::class.java)
        counterManager =
            BaseApp.getApplication().assembly.getInstance(AppIconBadgeManager::class.java)
        authStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)
        adminChannelProvider =
            BaseApp.getApplication().assembly.getInstance(AdminChannelProvider::class.java)
        adminChannelNotification = BaseApp.getApplication().assembly.getInstance(
            NotificationAdminChannel::class.java
        )
        appEventBus = BaseApp.getApplication().appEventBus
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages that arrive while the user is logged out are dropped entirely, with nothing
        // stored or shown.
        if (!userStorage.isLoggedIn) {
            return
        }

        message.data?.let { data ->
            val typeId = data["type_id"]?.toIntOrNull()
            val type = data["type"]
            val notificationTitle = data["title"]
            val notificationMessage = data["body"]

            when (type) {
                TYPE_MESSAGE -> {
                    typeId ?: return@let
                    // The message and profile branches pass this same fixed notification id,
                    // whereas open-question notifications use the test id.
                    val id = -19943112

                    adminChannelNotification.showNotificationAdminChannel(
                        id,
                        ElberexUri("messages").toString(),
                        typeId,
                        notificationTitle,
                        notificationMessage
                    )

                    val messageBean = AdminChannelBean(
                        typeId,
                        notificationMessage,
                        message.sentTime / 1000
                    )
                    adminChannelProvider.addObject(messageBean)
                    // This is the same number that ModuleAvailabilityProviderImpl maps to the
                    // messages key.
                    appEventBus.fireEventOnUiThread(NewMessage(43792, messageBean))
                    // The badge is set after addObject, so the unread count includes the message
                    // just stored.
                    counterManager.setCount(adminChannelProvider.unreadCount)
                }
                TYPE_OPEN_QUESTION -> {
                    typeId ?: return@let
                    val id = typeId

                    val uri = ElberexUri("tests")
                    uri.addParam("testId", typeId.toString())

                    adminChannelNotification.showNotificationAdminChannel(
                        id,
                        uri.toString(),
                        typeId,
                        notificationTitle,
                        notificationMessage
                    )
                }
                TYPE_PROFILE -> {
                    // This branch still requires a numeric type_id, which is passed on to the
                    // notification, although the link carries only the profile tab value.
                    typeId ?: return@let
                    val id = -19943112
                    val uri = ElberexUri("profile")
                    uri.addParam(
                        "personal_data_status_change",
                        ProfileModuleArguments.ProfileTab.DATA.value.toString()
                    )

                    adminChannelNotification.showNotificationAdminChannel(
                        id,
                        uri.toString(),
                        typeId,
                        notificationTitle,
                        notificationMessage
                    )
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        // The token is stored every time, but it reaches the server only when an access token is
        // present; otherwise it only stays in AuthStorage.
        authStorage.setFirebaseAccessToken(token)
        if (!authStorage.getAccessToken().isNullOrEmpty()) {
            elberexService.sendToken(token)
        }
    }

    companion object {
        const val TYPE_MESSAGE = "message"
        const val TYPE_OPEN_QUESTION = "evaluation_test_checked"
        const val TYPE_PROFILE = "personal_data_status_change"
    }
}
