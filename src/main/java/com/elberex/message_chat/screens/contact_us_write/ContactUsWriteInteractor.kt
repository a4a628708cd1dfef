/*
 * Sends support feedback. It trims the subject and message and passes them, with device info from
 * DeviceInfoProvider, to MessagesApiService, then returns the call's Single to the presenter
 * unchanged.
 */
package com.elberex.message_chat.screens.contact_us_write

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.message_chat.data.DeviceInfoProvider
import com.elberex.message_chat.service.admin_channel.MessagesApiService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class ContactUsWriteInteractor
@Inject constructor(private val messagesApiService: MessagesApiService,
                    private val deviceInfoProvider: DeviceInfoProvider) : Interactor() {

    fun sendFeedback(subject: String, message: String): Single<BaseElberexBean<Int, Any>> = messagesApiService.sendFeedback(
        subject.trim(),
        message.trim(),
        deviceInfoProvider.get())
}
