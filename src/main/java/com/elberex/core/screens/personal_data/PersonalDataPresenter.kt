/*
 * Drives the personal data form. It loads the question sections and hands them to the view, tracks
 * how much of the form is filled, checks single answers when a field loses focus, and submits the
 * whole map, routing to the thanks screen on success. Every request runs on Schedulers.io, with
 * results observed on the Android main thread, and is registered through addDisposable. Camera,
 * gallery and file picks share one pending callback slot, which onTakePhoto consumes.
 */
package com.elberex.core.screens.personal_data

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.SendPersonalDataResponse
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.SectionHeader
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class PersonalDataPresenter @Inject constructor(private val tracker: AnalyticTracker) : Presenter<BaseRouter, PersonalDataView, PersonalDataInteractor, ScreenArguments>() {

    /**
     * Holds the callback of the latest pick request. A newer request replaces an older one, and
     * onTakePhoto clears it after one use.
     */
    var lastPhotoCallback: ((path: String) -> Unit)? = null

    override fun viewCreated() {
        super.viewCreated()
        // Sending stays disabled until updateInputProgress finds every required question answered.
        view.setSendButtonEnabled(false)
        addDisposable(interactor.getPersonalDataSections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.fadeInProgress()
                }.doFinally {
                    view.fadeOutProgress()
                }.subscribe { t: Map<SectionHeader, MutableList<Question>>, th: Throwable? ->
                    th?.let {
                        view.showError(th)
                        return@subscribe
                    }
                    // Hands the view a new mutable map, so the view edits its own copy and not the
                    // interactor's map.
                    view.setData(t.toMutableMap())
                })

    }

    override fun hided() {
        super.hided()
        view.hideKeyboard()
    }


    fun onExpandClick(isCollapse: Boolean, adapterPosition: Int) {
        if (isCollapse)
            view.collapse(adapterPosition)
        else
            view.expand(adapterPosition)
        view.hideKeyboard()
    }


    fun updateInputProgress(data: Map<SectionHeader, MutableList<Question>>) {
        // Stays true unless some required question has a null or empty value, and it alone decides
        // whether sending is enabled.
        var haveEmptyNonRequired = true
        var count = 0f
        var filledCount = 0f
        data.forEach { (_, questions) ->
            count += questions.size
            questions.forEach {
                val value = it.value.value
                if (value.isNullOrEmpty()) {
                    if (it.isRequired) {
                        haveEmptyNonRequired = false
                    }
                } else
                    filledCount++

            }
        }

        view.setSendButtonEnabled(haveEmptyNonRequired)
        view.setInputedPersonalData(data)
        // Gives the percentage of answered questions across all sections: for example, 3 of 4
        // filled gives 75. With no questions, 0f/0f is NaN, which toInt turns into 0.
        view.setPersonalDataProgress((filledCount / count * 100).toInt())
    }


    fun updateQuestionAndNotifyHeader(adapterPosition: Int) {
        view.updateQuestionAndNotifyHeader(adapterPosition)
    }

    fun sendPersonalData(data: Map<SectionHeader, List<Question>>) {
        view.hideKeyboard()
        addDisposable(interactor.sendPersonalData(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe { t: SendPersonalDataResponse, th: Throwable? ->
                    if (th == null) {
                        // A response can arrive without a stream failure yet still carry a server
                        // error. Its message and log are then shown as form errors, and the
                        // failure is tracked.
                        if (t.error != null) {
                            tracker.sendAction("personaldata_sent_failure")
                            view.showError()
                            view.setGeneralError(t.error.message)
                            view.setErrors(t.error.log)
                        } else {
                            view.hideError()
                            tracker.sendAction("personaldata_sent_success")
                            router.startPersonalDataThanksScreen()
                        }
                    } else
                        view.showError(th)
                })
    }

    fun onCloseClick() {
        tracker.sendAction("personaldata_interrupted")
        router.back()
    }

    fun onFromCameraDialogClick(callback: ((path: String) -> Unit)) {
        lastPhotoCallback = callback
        view.takeImageFromCamera()
    }

    fun onFromGalleryDialogClick(callback: ((path: String) -> Unit)) {
        lastPhotoCallback = callback
        view.takeImageFromGallery()
    }

    fun onFromFileDialogClick(callback: ((path: String) -> Unit)) {
        lastPhotoCallback = callback
        view.takeImageFromFile()
    }

    /**
     * Delivers the picked path to the pending callback once. A result that arrives with no pending
     * callback is dropped.
     */
    fun onTakePhoto(path: String) {
        lastPhotoCallback?.let {
            it.invoke(path)
            lastPhotoCallback = null
        }
    }

    fun onFocusCleared(adapterPosition: Int, data: Any?) {

        // Only Question items are checked, and any other adapter data is ignored.
        if (data !is Question)
            return
        // File and select questions are not validated on focus loss
        if (data.type == "file_upload" || data.type == "select")
            return
        // Non-empty answers go to the interactor for checking, while an emptied field just has its
        // error mark cleared.
        if (data.value.value.isNullOrEmpty().not())
            validate(data, adapterPosition)
        else
            view.hideError(adapterPosition, data.id)

    }

    private fun validate(data: Question, adapterPosition: Int) {
        // Unlike loading and sending, this shows no progress indicator. A null result or a stream
        // failure leaves the field's error mark unchanged.
        addDisposable(interactor.validate(data.id, data.value.value.orEmpty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t: BaseElberexBean<Int, SendPersonalDataErrorResponse>?, th: Throwable? ->
                    t?.let { res ->
                        if (res.isError) {
                            view.showError(adapterPosition, data.id)
                        } else
                            view.hideError(adapterPosition, data.id)
                    }
                })
    }
}
