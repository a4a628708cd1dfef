/*
 * Drives the contact-us screen from the support configuration. Each time the screen is shown, it
 * shows or hides the write button depending on whether a support mail is set, and the phone row
 * depending on whether a phone is set. It then reports counts to an optional listener. Phone
 * clicks go through a dialog in the view before the call app is launched.
 */
package com.elberex.message_chat.screens.contact_us

import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class ContactUsPresenter @Inject constructor(
    private val phoneCallAppLauncher: PhoneCallAppLauncher,
    private val configurationManager: ConfigurationManager,
    private val adminChannelProvider: AdminChannelProvider
) : Presenter<MessagesChatAndroidRouter, ContactUsAndroidView, Interactor, ScreenArguments>() {

    private var listener: IsNewListener? = null

    override fun showed() {
        super.showed()
        // The support configuration must be non-null here, or the non-null assertion throws. A
        // null or empty value hides the related control.
        configurationManager.support!!.mail.let {
            if (it.isNullOrEmpty()) view.hideWriteUs()
            else view.showWriteUs()
        }
        configurationManager.support!!.phone.let {
            if (it.isNullOrEmpty()) view.hidePhone()
            else view.showPhone(it)
        }
        val count = adminChannelProvider.unreadCount
        // When no listener is set, no counts are reported. Index 1 gets the admin channel's unread
        // count, and index 2 is always reset to 0.
        listener?.isNewChanged(1, count)
        listener?.isNewChanged(2, 0)
    }

    fun onWriteClick() {
        router.startContactUsWriteScreen()
    }

    fun onPhoneClick() {
        configurationManager.support!!.phone?.let {
            view.showPhoneDialog(it)
        }
    }

    fun onPhoneDialogClick(phone: String) {
        phoneCallAppLauncher.start(phone)
    }

    fun setIsNewListener(listener: IsNewListener) {
        this.listener = listener
    }
}
