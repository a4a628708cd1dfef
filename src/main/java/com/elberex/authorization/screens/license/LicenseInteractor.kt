/*
 * Loads the license text and sends the acceptance, both on the IO scheduler. The stored flag is
 * set inside the chain, before the presenter sees the result, so the splash that follows finds the
 * license accepted. A server error leaves the flag as it was.
 */
package com.elberex.authorization.screens.license

import com.elberex.authorization.beans.requests.LicenseRequestBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.auth.LicenseStorage
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LicenseInteractor @Inject constructor(
    private val service: AuthRetrofitInteractorService,
    private val licenseStorage: LicenseStorage
) : Interactor() {

    fun getLicense(): Single<LicenseRequestBean> = service.getLicense().subscribeOn(Schedulers.io())

    /**
     * The agreement counts as accepted only once the server has taken the user's acceptance.
     */
    fun acceptLicense(): Single<BaseElberexBean<Int, Any>> = service.acceptLicense()
        .subscribeOn(Schedulers.io())
        .doOnSuccess { if (!it.isError) licenseStorage.setLicenseAccepted(true) }
}
