/*
 * Combines the contact-us presenter, its view and a plain interactor into one screen. Through
 * IsNewOwner, it exposes the presenter's listener hook.
 */
package com.elberex.message_chat.screens.contact_us

import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.IsNewOwner
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class ContactUsScreen @Inject constructor(
        presenter: ContactUsPresenter,
        view: ContactUsAndroidView,
        interactor: Interactor
) : Screen<MessagesChatAndroidRouter, ContactUsPresenter, ContactUsAndroidView, Interactor, ScreenArguments>(presenter, view, interactor), IsNewOwner {
    /**
     * Forwards the listener to the presenter, which calls it each time the screen is shown.
     */
    override fun setIsNewListener(listener: IsNewListener) {
        presenter.setIsNewListener(listener)
    }
}
