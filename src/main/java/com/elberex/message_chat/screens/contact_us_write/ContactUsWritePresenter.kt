/*
 * Controls the contact-us compose screen. When shown, it restores a saved draft subject and
 * message from ContactUsStore. It then validates the input, sends it through the interactor and
 * saves the draft when hidden. lastSelectedSubject keeps the dialog's checked row in step with the
 * chosen topic. needSave stops draft saving after a successful send, so the cleared message is not
 * written back.
 */
package com.elberex.message_chat.screens.contact_us_write

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.data.ContactUsStore
import com.elberex.message_chat.data.SupportSubjectProvider
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ContactUsWritePresenter
@Inject constructor(private val configurationManager: ConfigurationManager,
                    private val topicsProvider: SupportSubjectProvider,
                    private val contactUsStore: ContactUsStore,
                    @MainThread private val mainThread: Scheduler
                    ) : Presenter<MessagesChatAndroidRouter,
        ContactUsWriteAndroidView,
        ContactUsWriteInteractor, ScreenArguments>() {

    // -1 means no topic is chosen, the same value the dialog treats as no selection.
    private var lastSelectedSubject = -1
    private var needSave = true

    override fun showed() {
        super.showed()
        contactUsStore.getLastSubject()?.let {
            view.setSubject(it)
            // indexOf gives -1 if the stored subject is not in the current topic list, so the
            // dialog then opens with nothing checked.
            lastSelectedSubject = topicsProvider.get().indexOf(it)
        }
        contactUsStore.getLastMessage()?.let {
            view.setMessage(it)
        }
    }

    fun onSelectSubjectClick() {
        view.showSelectSubjectDialog(topicsProvider.get(), lastSelectedSubject)
    }

    fun onSendClick(subject: String, message: String) {
        // The subject only has to be non-empty, but a whitespace-only message such as "  " is
        // rejected by isBlank.
        if (subject.isEmpty()) {
            view.showSubjectEmptyMessage()
            return
        }
        if(message.isBlank()) {
            view.showBodyEmptyMessage()
            return
        }
        // The request runs on the io scheduler and results arrive on the main thread. Inputs are
        // disabled on subscribe and re-enabled in doFinally after success, error or disposal.
        addDisposable(
                interactor.sendFeedback(subject, message)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .doOnSubscribe {
                            view.setInputDisabled()
                        }
                        .doFinally {
                            view.setInputEnabled()
                        }
                        .subscribe { result: BaseElberexBean<Int, Any>?, error: Throwable? ->
                            if (error != null) {
                                view.showError(error)
                            } else if (result?.success == 1) {
                                contactUsStore.clearLastMessage()
                                // Keeps the onHide that follows leaving the screen from storing
                                // the sent text again.
                                needSave = false
                                // The !! throws if the configuration has no support section.
                                view.showSuccessMessage(configurationManager.getSupport()!!.timeDelay)
                                router.back()
                            }

                        }
        )
    }

    fun onSelectSubjectDialogClick(topic: String, selectedItem: Int) {
        lastSelectedSubject = selectedItem
        view.setSubject(topic)
    }

    fun onHide(subject: String, message: String) {
        // Trimmed values are stored, so empty fields are saved as empty strings.
        if (needSave) {
            contactUsStore.setLastSubject(subject.trim())
            contactUsStore.setLastMessage(message.trim())
        }
    }
}
