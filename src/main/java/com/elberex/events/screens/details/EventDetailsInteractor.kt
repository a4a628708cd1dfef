/*
 * Loads one event for the details screen, first from the local events provider and then from the
 * API, and turns an event into the ordered rows the details list shows. Fetched, joined and left
 * events are written back into the provider, so later reads get the newest copy. Join and leave
 * return the raw API response for the caller to check. The online check is delegated to the
 * context interactor.
 */
package com.elberex.events.screens.details

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventResponse
import com.elberex.core.services.events.EventsApiService
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class EventDetailsInteractor @Inject constructor(
    private val eventsApi: EventsApiService,
    private val eventsProvider: EventsProvider,
    private val contextInteractor: EventsContextInteractorServiceInterface
) : Interactor() {

    fun getEvent(id: Int): Observable<EventDto> {
        // This may emit twice: first the cached copy, if the provider has one, and then the server
        // copy followed by completion. The request's disposable is set on the emitter, so
        // disposing the subscription also disposes the request.
        return Observable.create<EventDto> { emitter ->
            eventsProvider.getObject(id)?.let { emitter.onNext(it) }
            emitter.setDisposable(eventsApi.getEvents(id)
                    .map {
                        val success = it.success
                        // first() throws on an empty events list, and that exception reaches the
                        // error handler below.
                        val event = success.events.first()
                        eventsProvider.addObject(event)
                        emitter.onNext(event)
                        emitter.onComplete()
                    }
                    .subscribe({

                    }, {
                        // Errors are forwarded only while the subscriber is still attached.
                        if (!emitter.isDisposed) emitter.onError(it)
                    }))
        }
    }

    fun convertEventToAdapter(it: EventDto): List<Any> {

        val result = mutableListOf<Any>()

        // Server dates are in seconds, so now is kept in seconds for comparisons. Values passed to
        // the items are multiplied by 1000 to get milliseconds.
        val now = System.currentTimeMillis() / 1000

        result.add(
                TitleItem(
                        it.name ?: "",
                        if (it.withoutDate == 1) {
                            // An undated event gets start time 0. Otherwise, for example,
                            // startDate 60 becomes 60000 ms.
                            0
                        } else {
                            it.startDate * 1000
                        },
                        it.visitType == 1,
                        it.type == 2
                )
        )

        result.add(
                StatusItem(
                        it.id,
                        it.userStatus,
                        if (it.isLimitReached == 1) {
                            // When the participant limit is reached, 0 is passed instead of the
                            // registration end time.
                            0
                        } else {
                            it.registerEndDate * 1000
                        },
                        if ((it.withoutDate == 0 && it.registerEndDate > 0 && now >= it.registerEndDate) || it.isLimitReached == 1) {
                            if (it.withoutDate == 1)
                                true
                            else
                                it.endDate > now
                        } else {
                            false
                        },
                        it.confirmVisit == 1,
                        it.address,
                        it.url,
                        it.trainerName,
                        it.trainerOrganization,
                        it.adminComment,
                        if (it.withoutDate == 1) {
                            0
                        } else {
                            it.endDate * 1000
                        }
                )
        )


        // Description, materials and schedule rows are added only when they have content, so their
        // order in the list is fixed but each is optional.
        if (!it.description.isNullOrEmpty()){
            result.add(DescriptionItem(it.description!!))
        }

        it.materials?.let { materials ->
            val pdf: MutableList<MaterialPdfItem> = mutableListOf()
            val pdfFile = materials.pdf
            if (pdfFile != null && !pdfFile.isEmpty()){
                pdf.add(MaterialPdfItem(pdfFile))
            }
            // The materials row appears only when there is a non-empty pdf.
            if (pdf.size > 0) {
                result.add(MaterialsItem(pdf))
            }
        }

        if (!it.schedule.isNullOrEmpty()) {
            result.add(TimetableItem(it.schedule!!))
        }

        return result
    }

    /**
     * On success, the event in the response is stored in the provider.
     */
    fun join(id: Int): Single<BaseElberexBean<EventResponse, Any>> = eventsApi.join(id)
            .doOnSuccess {
                eventsProvider.addObject(it.success?.event)
            }

    fun leave(id: Int): Single<BaseElberexBean<EventResponse, Any>> = eventsApi.leave(id)
            .doOnSuccess {
                // Leaving stores the event only when the response carries one.
                if (it.success?.event != null) {
                    eventsProvider.addObject(it.success?.event)
                }
            }

    fun isConnected(): Boolean {
        return contextInteractor.isOnline()
    }
}
