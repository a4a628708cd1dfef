/*
 * Presenter of the support chooser. When the view is created, it reads the support contacts and
 * the messages module from ConfigurationManager to choose which buttons to show. On a click, it
 * hands the configured address or number to the matching launcher.
 */
package com.elberex.core.screens.support_chooser

import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class SupportChooserPresenter @Inject constructor(
        private val configurationManager: ConfigurationManager,
        private val emailAppLauncher: EmailAppLauncher,
        private val phoneCallAppLauncher: PhoneCallAppLauncher,
        private val messagesModuleLauncher: MessagesModuleLauncher
) : Presenter<BaseRouter, SupportChooserAndroidView, Interactor, ScreenArguments>() {

    /**
     * Each way is offered only when configured: an address, a number, an available messages module.
     */
    override fun viewCreated() {
        super.viewCreated()
        // A missing support section counts as empty, so both the e-mail and the phone button stay
        // hidden.
        view.showChoices(!configurationManager.support?.mail.isNullOrEmpty(),
                !configurationManager.support?.phone.isNullOrEmpty(),
                configurationManager.getModule("messages")?.available == true)
    }

    fun onEmailClick() {
        // The address is read again at click time; if it is null, nothing opens.
        configurationManager.support?.mail?.let { emailAppLauncher.mailTo(it).start("", false) }
    }

    fun onPhoneClick() {
        // A null number does nothing; an empty one still reaches the launcher, though viewCreated
        // hides the button in that case.
        configurationManager.support?.phone?.let { phoneCallAppLauncher.start(it) }
    }

    fun onMessagesClick() {
        messagesModuleLauncher.startSupport()
    }
}
