/*
 * Wraps the auth service's form calls, fetching the form and submitting answered questions, each
 * subscribed on the IO scheduler.
 */
package com.elberex.authorization.screens.form

import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.authorization.beans.requests.FormRequestBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class FormInteractor @Inject constructor(
    private val service: AuthRetrofitInteractorService
) : Interactor() {

    /**
     * Neither call applies observeOn, so the caller must move results to the main thread before
     * updating views.
     */
    fun getForm(): Single<FormRequestBean> = service.getForm()
        .subscribeOn(Schedulers.io())

    fun sendForm(items: List<FormQuestionDto>): Single<BaseElberexBean<Int, MutableList<FormFieldErrorDto>>> {
        return service.sendForm(items)
            .subscribeOn(Schedulers.io())
    }
}
