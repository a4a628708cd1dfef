/*
 * Gives the access-code presenter one entry point to the API service, network state and licence
 * storage. It forwards code submission, reports connectivity, and reads or writes the stored
 * access-code-needed flag.
 */
package com.elberex.core.module.accesscode.modules.screens

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.module.accesscode.api.AccessCodeApiService
import com.elberex.core.module.accesscode.api.AccessLogError
import com.elberex.core.services.auth.LicenseStorage
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class AccessCodeInteractor @Inject constructor(
    private val accessCodeApiService: AccessCodeApiService,
    private val networkStateProvider: NetworkStateProvider,
    private val licenseStorage: LicenseStorage
) : Interactor() {

    /**
     * Returns the request unsubscribed and without schedulers; the presenter chooses IO and main
     * threads.
     */
    fun sendAccessCode(code: String): Single<BaseElberexBean<Int, AccessLogError>> {
        return accessCodeApiService.sendCode(code)
    }

    fun isConnected(): Boolean {
        return networkStateProvider.isConnected
    }

    fun isAccessCodeNeeded(): Boolean {
        return licenseStorage.isAccessCodeNeeded
    }

    /**
     * The presenter sets true when the screen opens with attempts left and false once a code is
     * accepted.
     */
    fun setAccessCodeNeeded(isNeeded: Boolean) {
        licenseStorage.setIsAccessCodeNeeded(isNeeded)
    }

}
