/*
 * Wires the injected presenter, view and interactor of the contact-us compose screen into a Screen
 * that uses MessagesChatAndroidRouter and plain ScreenArguments, adding no behaviour of its own.
 */
package com.elberex.message_chat.screens.contact_us_write

import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class ContactUsWriteScreen @Inject constructor(presenter: ContactUsWritePresenter,
                                               view: ContactUsWriteAndroidView,
                                               interactor: ContactUsWriteInteractor)
    : Screen<MessagesChatAndroidRouter,
        ContactUsWritePresenter,
        ContactUsWriteAndroidView,
        ContactUsWriteInteractor, ScreenArguments>(presenter, view, interactor)
