/*
 * Declares the Retrofit endpoints behind the news feed: a paged list, a single-item fetch, create,
 * update, remove, survey answers, a watched flag and multipart uploads for files and images. Each
 * call returns an RxJava Single that emits one response or an error.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.message_chat.screens.news_feed.data.News
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.NewsItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call wraps its payload in BaseElberexBean.
 */
interface NewsFeedRetrofitService {

    /**
     * Defaults to the first page of 20 items, sent as the page and per_page query parameters.
     */
    @GET("news")
    fun news(@Query(value = "page") page: Int = 1,
             @Query(value = "per_page") per_page: Int = 20): Single<BaseElberexBean<News, Any>>


    /**
     * The item ids are sent in the request body.
     */
    @POST("news/not_new")
    fun sendWatchedFlag(@Body ids: Array<Int>): Single<BaseElberexBean<UploadedFile, Any>>

    /**
     * Each upload sends one multipart part and gets back an UploadedFile.
     */
    @Multipart
    @POST("news/files")
    fun uploadFile(@Part file: MultipartBody.Part): Single<BaseElberexBean<UploadedFile, Any>>

    @Multipart
    @POST("news/images")
    fun uploadImage(@Part image: MultipartBody.Part): Single<BaseElberexBean<UploadedFile, Any>>

    @POST("news/")
    fun postItem(@Body item : NewsBody) : Single<BaseElberexBean<NewsItem, Any>>

    @GET("news/item/{id}")
    fun getSingleItem(@Path("id") id: Int) : Single<BaseElberexBean<NewsItem, Any>>

    /**
     * Removal is a GET on the item path, with the id filled into {id}.
     */
    @GET("news/item/{id}/remove")
    fun remove(@Path("id") id: Int): Single<BaseElberexBean<Int, Any>>

    @POST("news/item/{id}")
    fun updateNewsItem(@Path("id") id: Int, @Body item : NewsBody) : Single<BaseElberexBean<NewsItem, Any>>

    /**
     * The chosen answer ids go in the body, and the response carries the updated NewsItem.
     */
    @POST("news/item/{id}/survey")
    fun updateSurveyResult(@Path("id") id: Int,
                           @Body answers: List<Int>) : Single<BaseElberexBean<NewsItem, Any>>


}
