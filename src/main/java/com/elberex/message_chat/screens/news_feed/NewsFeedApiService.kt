/*
 * Thin network layer for the news feed. Each method maps one call onto the Retrofit service class
 * returned by getServiceClass and returns the response as a Single of BaseElberexBean. The base
 * class receives the base URL, HTTP client and event bus. Besides the item calls, it builds
 * multipart bodies for image and file uploads from a local URI.
 */
package com.elberex.message_chat.screens.news_feed

import android.net.Uri
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.RequestHelper
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.message_chat.screens.news_feed.data.News
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.NewsItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import io.reactivex.Single
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

class NewsFeedApiService @Inject internal constructor(@BaseUrl baseUrl: String,
                                                             val okHttpClient: OkHttpClient, eventBus: AppEventBus,
                                                             val requestHelper: RequestHelper
) : RetrofitInteractorService<NewsFeedRetrofitService>(baseUrl, okHttpClient, eventBus) {

    /**
     * Page size used when the caller passes no perPage.
     */
    private val perPageDefault = 20

    override fun getServiceClass(): Class<NewsFeedRetrofitService> {
        return NewsFeedRetrofitService::class.java
    }

    fun getNewsPage(
            perPage: Int?,
            page: Int
    ): Single<BaseElberexBean<News, Any>> {
        // The Retrofit call takes the page first and the page size second; for example,
        // getNewsPage(null, 3) asks for page 3 with 20 items.
        return retrofitService.news(page, perPage ?: perPageDefault)
    }

    fun getSingleItem(
        id: Int
    ): Single<BaseElberexBean<NewsItem, Any>> {
        return retrofitService.getSingleItem(id)
    }

    fun removeNewsItem(
        id: Int
    ): Single<BaseElberexBean<Int, Any>> {
        return retrofitService.remove(id)
    }

    fun createNewsItem(
        item: NewsBody
    ): Single<BaseElberexBean<NewsItem, Any>> {
        return retrofitService.postItem(item)
    }

    fun updateNewsItem(
        id : Int,
        item: NewsBody
    ): Single<BaseElberexBean<NewsItem, Any>> {
        return retrofitService.updateNewsItem(id, item)
    }

    fun updateSurveyResult(
        id : Int,
        answers : List<Int>
    ): Single<BaseElberexBean<NewsItem, Any>> {
        return retrofitService.updateSurveyResult(id, answers)
    }

    fun sendWatchedFlag(
        ids : Array<Int>
    ): Single<BaseElberexBean<UploadedFile, Any>>{
        return retrofitService.sendWatchedFlag(ids)
    }

    fun sendImages(imageMessage : UploadedFile): Single<BaseElberexBean<UploadedFile, Any>> {
        val uri = Uri.parse(imageMessage.url)
        val file = File(uri.path)
        val requestFile = requestHelper.getImageRequestBody(imageMessage.url)
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return retrofitService.uploadImage(part)
    }

    fun sendFile(fileMessage: UploadedFile): Single<BaseElberexBean<UploadedFile, Any>> {
        val uri = Uri.parse(fileMessage.url)
        val file = File(uri.path)
        // Unlike sendImages, this reads the body straight from the file at the URI path and labels
        // it multipart/form-data.
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, fileBody)
        return retrofitService.uploadFile(part)
    }
}
