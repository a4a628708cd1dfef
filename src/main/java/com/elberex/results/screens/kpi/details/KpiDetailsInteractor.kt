/*
 * Fetches one page of KPI transactions for a details page and reports connectivity. Unlike the
 * pager interactor, getTransactions does no network check itself, so a caller must consult
 * isOnline first if it needs to.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.kpi.KpiApiService
import com.elberex.core.screens.kpi.dto.KpiTransactionsList
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class KpiDetailsInteractor @Inject constructor(val kpiApiService: KpiApiService,
                                               val networkStateProvider: NetworkStateProvider) : Interactor() {

    fun isOnline() = networkStateProvider.isConnected()

    /**
     * A null id is passed straight through to the service, as the combined page supplies.
     */
    fun getTransactions(id: Int?, page: Int): Single<BaseElberexBean<KpiTransactionsList, Any>> = kpiApiService.transactionsList(id, page)
}
