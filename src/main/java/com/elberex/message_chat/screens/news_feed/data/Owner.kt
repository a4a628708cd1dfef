package com.elberex.message_chat.screens.news_feed.data

/**
 * The post author as embedded in each NewsItem and NewsDisplayItem.
 */
class Owner(
    //Идентификатор пользователя.
    val id: Int,
    //Имя пользователя.
    val name: String
)
