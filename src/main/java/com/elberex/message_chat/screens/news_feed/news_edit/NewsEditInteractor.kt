/*
 * Wraps the NewsFeedApiService calls used by the news editor: creating, loading and updating a
 * news item, and uploading an image or a file. Each method returns the service's Single unchanged.
 * Threading, progress and error handling are left to the subscriber in NewsEditPresenter.
 */
package com.elberex.message_chat.screens.news_feed.news_edit

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.message_chat.screens.news_feed.NewsFeedApiService
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.NewsItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class NewsEditInteractor @Inject constructor(
        private val newsFeedApiService: NewsFeedApiService
) : Interactor(){
    fun publishNew(item: NewsBody): Single<BaseElberexBean<NewsItem, Any>>{
        return newsFeedApiService.createNewsItem(item)
    }

    fun getItem(itemId: Int): Single<BaseElberexBean<NewsItem, Any>>{
        return newsFeedApiService.getSingleItem(itemId)
    }

    fun updateItem(newsId: Int, item: NewsBody): Single<BaseElberexBean<NewsItem, Any>>{
        return newsFeedApiService.updateNewsItem(newsId, item)
    }

    /**
     * Images and files go to separate service calls. Both reply with the stored UploadedFile,
     * which NewsEditPresenter puts into the body it sends.
     */
    fun uploadImage(image: UploadedFile): Single<BaseElberexBean<UploadedFile, Any>>{
        return newsFeedApiService.sendImages(image)
    }
    fun uploadFile(file: UploadedFile) : Single<BaseElberexBean<UploadedFile, Any>>{
        return newsFeedApiService.sendFile(file)
    }
}
