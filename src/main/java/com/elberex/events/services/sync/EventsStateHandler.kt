/*
 * Plugs event data into the generic sync state machine as a receive-only handler. The full-receive
 * and update steps both fetch all events from the API and replace the stored ones. Local data is
 * always reported as invalid or empty. The send, payload and error hooks do nothing.
 */
package com.elberex.events.services.sync

import com.elberex.core.events.AppEventBus
import com.elberex.core.services.events.EventsApiService
import com.elberex.core.services.events.EventsResponse
import com.elberex.core.services.synchronization.fsm.BaseStateHandler
import com.elberex.events.services.EventsProvider
import javax.inject.Inject

class EventsStateHandler @Inject constructor(eventBus: AppEventBus,
                                             private val eventsProvider: EventsProvider,
                                             private val eventsApi: EventsApiService
) : BaseStateHandler<Any>(eventBus) {
    override fun createPayload() {

    }

    override fun receiveAllData(payload: Any?) {
        updateEvents()
    }

    override fun isLocalDataInvalidOrEmpty(payload: Any?) = true

    override fun sendData(payload: Any?) {}

    override fun receiveUpdates(payload: Any?) {
        updateEvents()
    }

    override fun createPayloadWithSendException(payload: Any?, e: Exception?) {}

    override fun handleReceiveErrors(payload: Any?) {
    }

    override fun handleSendErrors(payload: Any?) {
    }

    override fun onCancel() {

    }

    override fun createPayloadWithReceiveException(payload: Any?, e: Exception?) {
    }

    private fun updateEvents() {
        // Blocks the calling thread until the API call finishes. The cast throws if the result is
        // not an EventsResponse.
        val response = callAsyncAndWaitCompletion(eventsApi.eventsCall("all")) as EventsResponse

        // An empty response leaves the stored rows in place rather than clearing the table.
        if (response.events.isNotEmpty()) {
            eventsProvider.deleteAll()
            eventsProvider.addList(response.events)
        }
    }

}
