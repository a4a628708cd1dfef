/*
 * Wraps the events API for the events screen and keeps results in EventsProvider, so a failed list
 * request falls back to stored events. The events list is filtered, stored, then sorted by start
 * date. join and leave store the event carried in a successful answer, and isOnline only forwards
 * to the context interactor service.
 */
package com.elberex.events.screens.events

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventResponse
import com.elberex.core.services.events.EventsApiService
import com.elberex.events.services.EventsContextInteractorService
import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class EventsInteractor @Inject constructor(
        private val eventsApi: EventsApiService,
        private val eventsProvider: EventsProvider,
        private var contextInteractor: EventsContextInteractorService
) : Interactor() {
    /**
     * Events missing a name, description or schedule are dropped before they are stored. On any
     * error, the provider's list for the same filters takes their place, and that list also goes
     * through addList and the sort.
     */
    fun events(scope: String? = null, filters: List<Int>? = null): Single<List<EventDto>> {
        return eventsApi.events(scope, filters)
                .map { response ->
                    response.success.events
                            .filter {
                                return@filter !it.name.isNullOrEmpty()
                                        && !it.description.isNullOrEmpty()
                                        && !it.schedule.isNullOrEmpty()
                            }
                }
                .onErrorReturn { eventsProvider.getList(filters) }
                .doOnSuccess {
                    eventsProvider.addList(it)
                }
                .map {
                    // sortedBy returns a new list in ascending startDate order, so the copy stored
                    // in the provider keeps the unsorted order.
                    it.sortedBy {
                        it.startDate
                    }
                }
    }

    fun isOnline(): Boolean {
        return contextInteractor.isOnline()
    }

    fun join(id: Int): Single<BaseElberexBean<EventResponse, Any>> {
        // The provider stores the returned event only when the request succeeds; a refusal has no
        // event and reaches the presenter as an error answer.
        return eventsApi.join(id)
                .doOnSuccess {
                    eventsProvider.addObject(it.success?.event)
                }
    }

    fun leave(id: Int): Single<BaseElberexBean<EventResponse, Any>> {
        // Like join, this stores the event from a successful answer, which may be null when the
        // answer has no success part.
        return eventsApi.leave(id)
                .doOnSuccess {
                    eventsProvider.addObject(it.success?.event)
                }
    }
}
