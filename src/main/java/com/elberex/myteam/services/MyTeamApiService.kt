/*
 * Wraps the team module's Retrofit API and turns server calls into RxJava Singles. Each public
 * member calls the Retrofit interface, sends the Single through checkErrors, and then either maps
 * the body with MyTeamConverter or returns the response bean unchanged. Property getters build a
 * new Single on every read. Gson gets a custom deserializer so that WidgetData fields can be
 * parsed.
 */
package com.elberex.myteam.services

import com.elberex.core.data.Reward
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetDataDeserializer
import com.elberex.dataset.Pair
import com.elberex.myteam.data.beans.AnswerStatus
import com.elberex.myteam.data.beans.EmployeeDetailsMaterialBean
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.data.beans.Question
import com.elberex.myteam.services.dtos.employee_details.AvailableReward
import com.elberex.myteam.services.dtos.employee_details.EmployeeInfoDto
import com.elberex.myteam.services.dtos.employee_materials.EmployeeMaterialsResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Response
import javax.inject.Inject

class MyTeamApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus,
    private val converter: MyTeamConverter,
    private val errorChecker: ErrorChecker
) : RetrofitInteractorService<MyTeamRetrofitApi>(baseUrl, okClient, eventBus) {
    override fun getServiceClass(): Class<MyTeamRetrofitApi> = MyTeamRetrofitApi::class.java

    /**
     * The lambda passed to WidgetDataDeserializer reads gson when it is called, not now, so the
     * deserializer can use the finished instance that this builder produces.
     */
    override fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(
                WidgetData::class.java,
                WidgetDataDeserializer { gson }
            )
            .create()
    }

    /**
     * Each read of this property starts a new request pipeline rather than returning a cached
     * result.
     */
    val materials: Single<List<MaterialListBean>>
        get() = retrofitService.getMaterials()
            .checkErrors()
            .map {
                converter.mapToListMaterialListBean(it)
            }

    val allEmployees: Single<List<EmployeeListBean>>
        get() = retrofitService.getAllEmployees()
            .checkErrors()
            .map {
                converter.mapToListEmployeeListBean(it)
            }

    fun getMaterialEmployees(
        type: String,
        trainingId: Int
    ): Single<List<MaterialDetailEmployeeBean>> {
        return retrofitService.getEmployeesForMaterial(type, trainingId)
            .checkErrors()
            .map {
                converter.mapToListMaterialDetailEmployeeBean(it)
            }
    }

    fun getAnswers(
        type: String,
        trainingId: Int,
        userId: Int
    ): Single<Map<AnswerStatus, List<Question>?>> {
        // converter::convert groups the questions by AnswerStatus, and any group's list may be
        // null.
        return retrofitService.getAnswers(type, trainingId, userId)
            .checkErrors()
            .map(converter::convert)
    }

    fun assignReward(
        badgeId: Int,
        userId: Int,
        comment: String
    ): Single<BaseElberexBean<Int, Any>> {
        // The body carries badge_id, user_id and comment. The result is passed through
        // checkErrors like every other call.
        return retrofitService.assignReward(
            JsonObject().also {
                it.addProperty("badge_id", badgeId)
                it.addProperty("user_id", userId)
                it.addProperty("comment", comment)
            }
        ).checkErrors()
    }

    fun getUserMaterials(userId: Int): Single<Pair<List<Reward>, List<EmployeeDetailsMaterialBean>>> {
        // The second argument is always null here. A body flagged as an error is turned into an
        // Exception that carries the server's message, in addition to the check done by
        // checkErrors.
        return retrofitService.getMaterialsForUser(userId, null)
            .checkErrors()
            .map { resp ->
                if (resp.isError) {
                    throw Exception(resp.error.message)
                }
                converter.mapToListEmployeeDetailsMaterialBean(resp.success)
            }
    }

    // Passes HTTP error bodies and successful Elberex responses through the error checker
    private fun <T: Any> Single<T>.checkErrors(): Single<T> {
        // doOnError only inspects the failure, so the original exception still reaches
        // subscribers. The response is cast to BaseElberexBean without a type check, so
        // errorChecker can read the error body.
        return doOnError {
            if (it is HttpException && it.response() != null) {
                errorChecker.checkError(it.response() as Response<BaseElberexBean<*, *>>)
            }
        }.map {
            // Successful values are checked only when they are BaseElberexBean. Any other type
            // passes through untouched, and the same instance is always emitted.
            if (it is BaseElberexBean<*, *>) {
                errorChecker.checkError(it)
            }
            it
        }
    }

    fun getInfoEmployee(employeeId: Int): Single<BaseElberexBean<EmployeeInfoDto, Any>> {
        return retrofitService.getInfoEmployee(employeeId).checkErrors()
    }

    fun getEmployeeMaterials(userId: Int): Single<EmployeeMaterialsResponse> {
        // Only the success part of the bean is emitted, so callers never see its error field.
        return retrofitService.getEmployeeMaterials(userId).checkErrors().map {
            it.success
        }
    }

    fun getRewardForAssign(userId: Int): Single<BaseElberexBean<AvailableReward, Any>> {
        return retrofitService.getRewardForAssign(userId).checkErrors()
    }

    fun revokeAward(assignmentId: Int): Single<BaseElberexBean<Int, Any>> {
        // The request names the assignment by badge_assignment_id, which differs from the badge_id
        // and user_id pair that assignReward sends.
        return retrofitService.revokeAward(
            JsonObject().also {
                it.addProperty("badge_assignment_id", assignmentId)
            }
        ).checkErrors()
    }
}
