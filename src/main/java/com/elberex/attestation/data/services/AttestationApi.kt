package com.elberex.attestation.data.services

import com.elberex.attestation.data.dto.statistic.StatisticItemDTO
import com.elberex.attestation.data.dto.tests.InterviewLevelDTO
import com.elberex.attestation.data.dto.tests.LevelDTO
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.isnew.IsCheckedDto
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Tests and interviews: the catalogues by level, the user's statistics (GET reads them, POST sends
 * changed ones and answers with the stored rows) and the is-checked marks of tests.
 * Is-new marks go through IsNewService ("tests/clear-is-new", "interviews/clear-is-new").
 */
interface AttestationApi {

    @GET("tests")
    fun tests(): Call<BaseElberexBean<List<LevelDTO>, Any>>

    @GET("interviews")
    fun interviews(): Call<BaseElberexBean<List<InterviewLevelDTO>, Any>>

    @GET("tests/statistic")
    fun testStatistics(): Call<BaseElberexBean<List<StatisticItemDTO>, Any>>

    @GET("interviews/statistic")
    fun interviewStatistics(): Call<BaseElberexBean<List<StatisticItemDTO>, Any>>

    @POST("tests/statistic")
    fun sendTestStatistics(@Body statistics: List<StatisticItemDTO>): Call<BaseElberexBean<List<StatisticItemDTO>, Any>>

    @POST("interviews/statistic")
    fun sendInterviewStatistics(@Body statistics: List<StatisticItemDTO>): Call<BaseElberexBean<List<StatisticItemDTO>, Any>>

    @POST("tests/clear-is-checked")
    fun sendIsChecked(@Body changes: List<IsCheckedDto>): Call<BaseElberexBean<Any, Any>>
}
