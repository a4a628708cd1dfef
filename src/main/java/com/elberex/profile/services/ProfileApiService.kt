/*
 * Wraps the profile Retrofit interface for the rest of the module. It builds JSON request bodies
 * and passes most responses through mapAndCheckErrors, which sends both HTTP error bodies and
 * successful envelopes to an ErrorChecker sharing the base service's event bus. The one exception
 * is sendLike, which returns the raw call without those checks. A custom Gson registers a widget
 * data deserializer used when parsing responses.
 */
package com.elberex.profile.services

import com.elberex.core.data.ProfileWidgets
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.UpdateException
import com.elberex.core.services.dto.RewardDto
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.core.view.results_widget.WidgetDataDeserializer
import com.elberex.profile.data.RatingsDto
import com.elberex.profile.data.UserRatings
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Response
import javax.inject.Inject

class ProfileApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okHttpClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<IProfileRetrofit>(baseUrl, okHttpClient, eventBus) {

    /**
     * Built from the same event bus given to the base service, so the errors it reports reach the
     * same listeners.
     */
    private val errorChecker: ErrorChecker

    init {
        errorChecker = ErrorChecker(eventBus)
    }

    override fun getServiceClass(): Class<IProfileRetrofit> {
        return IProfileRetrofit::class.java
    }

    /**
     * A null password or image is added as a JSON null member instead of being left out of the
     * object.
     */
    fun changeProfile(password: String?, imageBase64: String?): Single<ChangeProfileResponse> {
        val obj = JsonObject()
        obj.addProperty("pass", password)
        obj.addProperty("avatar", imageBase64)

        // This compiles only because ChangeProfileResponse satisfies the BaseElberexBean bound of
        // mapAndCheckErrors.
        return mapAndCheckErrors(retrofitService.changeProfile(obj))
    }

    /**
     * Wraps the single like in a one-element array, giving a body like {"likes":[{...}]},
     * serialized with the service's own Gson.
     */
    fun sendLike(likeDTO: LikeDto): Single<BaseElberexBean<Int, Any>> {
        val obj = JsonObject()
        obj.add("likes", gson.toJsonTree(arrayOf(likeDTO)))

        return retrofitService.like(obj)
    }

    fun getUserInfo(): Single<BaseElberexBean<ProfileBean, Any>> {
        return mapAndCheckErrors(retrofitService.getUserInfo())
    }

    /**
     * Calls the same profile endpoint as getUserInfo and returns the same response type.
     */
    fun getUserGroupsInfo(): Single<BaseElberexBean<ProfileBean, Any>> {
        return mapAndCheckErrors(retrofitService.getUserInfo())
    }

    fun getProfile(): Single<BaseElberexBean<ProfileWidgets, Any>> {
        return mapAndCheckErrors(retrofitService.getProfile())
    }

    fun getRatings(): Single<BaseElberexBean<RatingsDto, Any>> {
        return mapAndCheckErrors(retrofitService.getRatings())
    }

    fun userRating(ratingId: Int, userId: Int): Single<BaseElberexBean<UserRatings, Any>> {
        return mapAndCheckErrors(retrofitService.userRating(ratingId, userId))
    }

    fun getRewards(): Single<BaseElberexBean<Map<String, Array<RewardDto>>, Any>> {
        return mapAndCheckErrors(retrofitService.getRewards())
    }

    /**
     * On failure, an HttpException that carries a response has that response checked; doOnError
     * does not swallow the error, so it still reaches subscribers. On success, the envelope is
     * checked inside map: an UpdateException is ignored, any other exception thrown by the checker
     * turns the Single into an error, and otherwise the same bean is passed through unchanged.
     */
    private fun <T : BaseElberexBean<*, *>> mapAndCheckErrors(responseObservable: Single<out T>): Single<T> {
        return responseObservable
            .doOnError { e ->
                if (e is HttpException
                    && e.response() != null
                ) {
                    // Unchecked cast: the error response is treated as carrying a BaseElberexBean
                    // body.
                    errorChecker.checkError(e.response() as Response<BaseElberexBean<*, *>>)
                }
            }
            .map { eqbBase ->
                try {
                    errorChecker.checkError(eqbBase)
                } catch (e: UpdateException) {
                    // update errors are ignored for these responses
                }
                eqbBase
            }
    }

    /**
     * The deserializer gets a lambda instead of a Gson instance, so gson is read only when widget
     * data is parsed, after this builder has finished.
     */
    override fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(WidgetData::class.java, WidgetDataDeserializer { gson })
            .create()
    }
}
