/*
 * Wraps the two restore requests on the IO scheduler. One asks the server to send a code to the
 * given e-mail or phone; the other sets the new password with that code. RestorePresenter uses the
 * first and EditPasswordPresenter the second.
 */
package com.elberex.authorization.screens.restore

import com.elberex.authorization.beans.requests.VerifyRequestBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RestoreInteractor @Inject constructor(
    private val service: AuthRetrofitInteractorService
) : Interactor() {

    fun restore(type: String, input: String): Single<VerifyRequestBean> = service.restore(type, input).subscribeOn(Schedulers.io())

    fun setPassword(type: String, code: String, input: String, password: String): Single<BaseElberexBean<Int, Any>> =
        service.restorePassword(type, code, input, password).subscribeOn(Schedulers.io())
}
