package com.elberex.core.screens.kpi

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.screens.kpi.dto.KpiList
import com.elberex.core.screens.kpi.dto.KpiTransactionsList

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Number of KPI transactions asked for per page.
 */
const val perPageCount = 20

interface IKpiRetrofitService {
    @GET("kpi")
    fun kpi(): Single<BaseElberexBean<KpiList, Any>>

    /**
     * Retrofit leaves null kpi_id or page out of the query, and per_page defaults to
     * perPageCount.
     */
    @GET("kpi/transactions")
    fun kpiTransactions(@Query("kpi_id") id: Int?,
                        @Query("page") page: Int?,
                        @Query("per_page") perPage: Int = perPageCount): Single<BaseElberexBean<KpiTransactionsList, Any>>

}
