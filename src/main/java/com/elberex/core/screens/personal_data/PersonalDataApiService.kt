/*
 * Builds personal data requests on a Retrofit service made from an injected base URL and client,
 * and hands server errors to an ErrorChecker tied to the app event bus. Sending turns each
 * answered question into a multipart part, reading uploaded files through the content resolver.
 * Section loading passes through the same error mapping, while validation returns the raw
 * response.
 */
package com.elberex.core.screens.personal_data

import android.net.Uri

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.SendPersonalDataResponse
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.requests.personal_data.SectionsPersonalDataResponse
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.UpdateException
import com.elberex.core.services.network.RetrofitInteractorService
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import io.reactivex.Single

import java.io.IOException

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Response

class PersonalDataApiService @Inject constructor(@BaseUrl baseUrl: String,
                                                 okHttpClient: OkHttpClient,
                                                 eventBus: AppEventBus) :
        RetrofitInteractorService<IPersonalDataRetrofit>(baseUrl, okHttpClient, eventBus) {

    private val errorChecker = ErrorChecker(eventBus)

    override fun getServiceClass(): Class<IPersonalDataRetrofit> {
        return IPersonalDataRetrofit::class.java
    }

    /**
     * Deferred so the parts, including file reads, are built at each subscription rather than when
     * the method is called.
     */
    fun sendPersonalData(listQuestion: List<Question>): Single<SendPersonalDataResponse> = Single.defer<SendPersonalDataResponse> {
        val list: MutableList<MultipartBody.Part> = mutableListOf()
        listQuestion.forEach {
            // Questions with no value or an empty string are left out of the request.
            it.value?.value?.takeIf { value->value.isNotEmpty() }?.let { value ->
                if(it.type == "file_upload"){
                    val context = BaseApp.getApplication()
                    var extension = ""
                    var note= MediaType.parse("image/*")
                    // A file that cannot be opened or read gives null, and that question is then
                    // dropped from the request without any error.
                    val file = try {
                        context.contentResolver?.openAssetFileDescriptor(Uri.parse(value), "r")?.use { fd ->
                            fd.createInputStream().use { stream -> stream.readBytes() }
                        }
                    } catch (e: IOException) {
                        null
                    } catch (e: SecurityException) {
                        null
                    }

                    val requestFile = file?.let {
                        // PDF files are sent as form data, everything else as an image
                        val url = Uri.parse(value).lastPathSegment ?: ""
                        val index = url.lastIndexOf(".")
                        if (index >= 0) extension = url.substring(index)
                        if (extension == ".pdf") note = MultipartBody.FORM
                        RequestBody.create(
                                note,
                                file
                        )
                    }
                    // The part name and the file name both come from the question id, so id 7 with
                    // .pdf gives a part named 7 with file name 7.pdf.
                    val part = requestFile?.let { rf -> MultipartBody.Part.createFormData(it.id.toString(), "${it.id}$extension",
                            rf
                    ) }
                    part?.let { rf-> list.add(rf) }
                }else list.add(MultipartBody.Part.createFormData(it.id.toString(), value))
            }
        }
        // An empty list is still sent when no question has a usable value.
        mapAndCheckErrors(retrofitService.sendPersonalData(list))
    }

    fun getPersonalDataSections(): Single<SectionsPersonalDataResponse> {
        return mapAndCheckErrors(retrofitService.getPersonalDataSections())
    }

    /**
     * This call skips mapAndCheckErrors, so its errors reach the caller without passing through
     * the checker.
     */
    fun validate(id: Int, value: String): Single<BaseElberexBean<Int, SendPersonalDataErrorResponse>> {
        return retrofitService.validate(id, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : BaseElberexBean<*, *>> mapAndCheckErrors(responseObservable: Single<T>): Single<T> {
        return responseObservable
                .doOnError {
                    if (it is HttpException && it.response() != null) {
                        errorChecker.checkError(it.response() as Response<BaseElberexBean<*, *>>)
                    }
                }
                .map {
                    try {
                        errorChecker.checkError(it)
                    } catch (e: UpdateException) {

                    }

                    it
                }
    }
}
