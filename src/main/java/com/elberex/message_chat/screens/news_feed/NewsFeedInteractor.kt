/*
 * Gives the news feed screen one entry point for news paging, survey answers, item removal, the
 * user's role, local file handling and the admin channel's unread count. Network calls go through
 * NewsFeedApiService. File checks and downloads go through the messages context service, and the
 * count comes from AdminChannelProvider.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider
import com.elberex.message_chat.screens.news_feed.data.News
import com.elberex.message_chat.screens.news_feed.data.NewsItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.message_chat.service.MessagesInteractorContextSevice
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class NewsFeedInteractor @Inject internal constructor(
        private val newsFeedApiService: NewsFeedApiService,
        private val userStorage: UserStorage,
        private val contextInteractor : MessagesInteractorContextSevice,
        private val adminChannelProvider: AdminChannelProvider)
    : Interactor(){
    fun getNews(
            perPage: Int?,
            page: Int
    ): Single<BaseElberexBean<News, Any>> {
        return newsFeedApiService.getNewsPage(perPage, page)
    }

    fun sendSurveyResult(
        id : Int,
        answerIndex : Int
    ): Single<BaseElberexBean<NewsItem, Any>> {
        // A single chosen answer is sent as a one-element list; for example, index 2 becomes [2].
        return newsFeedApiService.updateSurveyResult(id, listOf(answerIndex))
    }

    fun removeItem(
        id : Int
    ): Single<BaseElberexBean<Int, Any>> {
        return newsFeedApiService.removeNewsItem(id)
    }

    fun isUserBoss()
    : Boolean{
        // Only the BOSS role counts; any other role gives false.
        return userStorage.user.role == User.Role.BOSS
    }

    fun hasFreeSpace(fileSize : Long): Boolean {
        return contextInteractor.hasFreeSpace(fileSize)
    }

    fun isFileDownloaded(file: UploadedFile): Boolean {
        return contextInteractor.isFileDownloaded(file)
    }

    fun getFileDownloadedPath(file: UploadedFile): String {
        return contextInteractor.getFileDownloadedPath(file)
    }

    fun loadFile(file: UploadedFile): Single<String> {
        return contextInteractor.loadFile(file)
    }

    fun getUnreadCount() : Int
    {
        return adminChannelProvider.unreadCount
    }
}
