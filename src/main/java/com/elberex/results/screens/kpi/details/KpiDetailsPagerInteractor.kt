/*
 * Loads the KPI list that drives the pager's tabs. It fails at once with NetworkErrorException
 * when the device is offline, so no request is made.
 */
package com.elberex.results.screens.kpi.details

import android.accounts.NetworkErrorException

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.kpi.KpiApiService
import com.elberex.core.screens.kpi.dto.KpiList
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class KpiDetailsPagerInteractor @Inject constructor(private val kpiApiService: KpiApiService,
                                                    private val networkStateProvider: NetworkStateProvider) : Interactor() {

    fun isOnline() = networkStateProvider.isConnected()

    /**
     * Single.just evaluates isOnline when getKpiList is called, not when the Single is subscribed,
     * so a retried subscription reuses the old connectivity value.
     */
    fun getKpiList(): Single<BaseElberexBean<KpiList, Any>> = Single.just(isOnline())
            .flatMap { isOnline ->
                if (!isOnline) throw NetworkErrorException()
                kpiApiService.kpiList()
            }
}
