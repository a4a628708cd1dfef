/*
 * Fetches the KPI summary and pages of KPI transactions as RxJava Singles by passing each call to
 * the Retrofit interface held by its RetrofitInteractorService base, which receives the injected
 * base URL, client and event bus.
 */
package com.elberex.core.screens.kpi

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.screens.kpi.dto.KpiList
import com.elberex.core.screens.kpi.dto.KpiTransactionsList
import com.elberex.core.services.network.RetrofitInteractorService

import io.reactivex.Single

import javax.inject.Inject

import okhttp3.OkHttpClient

class KpiApiService
@Inject constructor(@BaseUrl baseUrl: String, okHttpClient: OkHttpClient, eventBus: AppEventBus)
    : RetrofitInteractorService<IKpiRetrofitService>(baseUrl, okHttpClient, eventBus) {

    override fun getServiceClass(): Class<IKpiRetrofitService> = IKpiRetrofitService::class.java

    fun kpiList(): Single<BaseElberexBean<KpiList, Any>> {
        return retrofitService.kpi()
    }

    // The page argument cannot be null, so a page parameter is always sent, and the page size
    // stays at perPageCount.
    fun transactionsList(id: Int?, page: Int): Single<BaseElberexBean<KpiTransactionsList, Any>> {
        return retrofitService.kpiTransactions(id, page)
    }
}
