package com.elberex.message_chat.screens.news_feed.data

import com.elberex.core.data.api.PageBean

/**
 * One page of the feed: the posts plus the paging data for requesting further pages.
 */
class News(
    //Список новостей
    val news: List<NewsItem>,
    //Данные о пагинации
    val meta: PageBean
)
