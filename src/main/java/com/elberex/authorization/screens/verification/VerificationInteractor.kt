/*
 * Runs the verification calls on the io scheduler and keeps UserVerificationStorage in step: a
 * step leaves the stored list once the server accepts its code, or at once when skipped.
 */
package com.elberex.authorization.screens.verification

import com.elberex.authorization.beans.requests.VerifyRequestBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class VerificationInteractor @Inject constructor(
    private val service: AuthRetrofitInteractorService,
    private val verificationStorage: UserVerificationStorage
) : Interactor() {

    /**
     * The bean comes back untouched; callers pick the thread they observe on.
     */
    fun sendCode(type: String): Single<VerifyRequestBean> = service.sendVerifyCode(type).subscribeOn(Schedulers.io())

    /**
     * The step is done once the server takes the code.
     */
    fun verify(type: String, code: String): Single<BaseElberexBean<Int, Any>> = service.verify(type, code)
        .subscribeOn(Schedulers.io())
        .doOnSuccess { if (!it.isError) verificationStorage.remove(type) }

    /**
     * Local only: no server call is made.
     */
    fun skip(type: String) = verificationStorage.remove(type)
}
