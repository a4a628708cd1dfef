/*
 * Fetches the KPI category list from the API after a network check, so an offline device gets a
 * Single that fails with NetworkErrorException and the service is never called.
 */
package com.elberex.results.screens.kpi.category

import android.accounts.NetworkErrorException
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.kpi.KpiApiService
import com.elberex.core.screens.kpi.dto.KpiList
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class KpiCategoriesInteractor @Inject constructor(private val kpiApiService: KpiApiService,
                                                  private val networkStateProvider: NetworkStateProvider) : Interactor() {

    fun getCategories(): Single<BaseElberexBean<KpiList, Any>> {
        // isOnline is read when getCategories is called, not when the Single is subscribed; the
        // throw inside flatMap becomes an onError.
        return Single.just(isOnline).flatMap { online ->
            if (!online) throw NetworkErrorException()
            kpiApiService.kpiList()
        }
    }

    val isOnline: Boolean
        get() = networkStateProvider.isConnected
}
