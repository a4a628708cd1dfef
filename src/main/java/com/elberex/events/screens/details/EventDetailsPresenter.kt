/*
 * Drives the event details list. When arguments arrive, it subscribes to the interactor's event
 * stream and rebuilds the list on each emission, so a cached copy is shown first and the server
 * copy replaces it. While the screen is shown, it listens on the events bus: it redraws on update
 * events that request it and clears the list on unselect. Join and leave run on the IO scheduler
 * behind a progress overlay. On success an update event is broadcast on the bus, so this screen
 * and other listeners redraw from the returned event.
 */
package com.elberex.events.screens.details

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventResponse
import com.elberex.events.EventsRouter
import com.elberex.events.services.EventUnSelectEvent
import com.elberex.events.services.EventUpdateListEvent
import com.elberex.events.services.EventsUpdateBus
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject

class EventDetailsPresenter @Inject constructor(
    private val eventsBus: EventsUpdateBus,
    private val tracker: AnalyticTracker
) : ListPresenter<EventsRouter, EventDetailsView, EventDetailsInteractor, EventDetailsArguments>(),
        AppEventListener
{

    override fun showed() {
        super.showed()
        // The listener is registered only between showed and hided, so bus events sent while the
        // screen is hidden are not received.
        eventsBus.addListener(this)
    }

    override fun hided() {
        super.hided()
        eventsBus.removeListener(this)
    }

    override fun onEvent(event: AppEvent?) {
        when (event) {
            is EventUpdateListEvent -> {
                // Updates with refreshView false are ignored by this screen.
                if (event.refreshView) {
                    refresh(event.event)
                }
            }
            is EventUnSelectEvent -> {
                setNotSelected()
            }
        }
    }


    override fun setArguments(arguments: EventDetailsArguments?) {
        super.setArguments(arguments)
        // With null arguments nothing is loaded.
        arguments?.let {
            addDisposable(
                    interactor.getEvent(it.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                refresh(it)
                            }, {
                                // A load failure shows a message but keeps the current rows.
                                view.showError(it)
                            })
            )
        }
    }

    private fun setNotSelected() {
        view.setItems(listOf())
    }

    fun refresh(event: EventDto) {
        view.setItems(interactor.convertEventToAdapter(event))
    }

    fun onSignOffClick(id: Int) {

        tracker.sendAction("events_cancel_participation_btn")
        // Progress fades in on subscribe and fades out in doFinally, after either success or
        // failure. An API-level error becomes an EventException carrying its code, so the view can
        // pick a message.
        addDisposable((interactor.leave(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                })
                .subscribe({ response, throwable ->
                    if (throwable != null) {
                        view.showError(throwable)
                    } else {
                        if (response.isError()) {
                            view.showError(EventException(response.error.code))
                        } else {
                            // The list is not redrawn directly. The update event returns to
                            // refresh through onEvent while the screen is shown.
                            eventsBus.fireEventOnUiThread(EventUpdateListEvent(response.success.event, true))
                        }
                    }

                })
        )
    }

    fun onSignUpClick(id: Int) {

        tracker.sendAction("events_participate_btn")
        // This follows the same flow as onSignOffClick, but for joining.
        addDisposable(interactor.join(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe { response: BaseElberexBean<EventResponse, Any>, throwable: Throwable? ->
                    if (throwable != null) {
                        view.showError(throwable)
                    } else {
                        if (response.isError()) {
                            view.showError(EventException(response.error.code))
                        } else {
                            eventsBus.fireEventOnUiThread(EventUpdateListEvent(response.success.event, true))
                        }
                    }
                }
        )
    }

    fun onPdfClick(file: ApiFile) {

        tracker.sendAction("events_pdf_open_btn")
        // Connectivity is checked before opening the PDF. The IOException maps to the no-internet
        // message in the view.
        if (interactor.isConnected()) {
            router.startPdfScreen(file)
        } else {
            view.showError(IOException())
        }
    }
}
