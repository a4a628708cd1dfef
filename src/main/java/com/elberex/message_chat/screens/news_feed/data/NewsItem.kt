package com.elberex.message_chat.screens.news_feed.data

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the snake_case keys named in SerializedName. Publication and edit times may be null.
 */
class NewsItem(
    //Идентификатор поста.
    val id: Int,
    //Дата создания поста.
    @SerializedName("created_at")
    val createdAt: Long,
    //Дата последней публикации.
    @SerializedName("updated_at")
    val updatedAt: Long?,
    //Дата последнего изменения.
    @SerializedName("edited_at")
    val editedAt: Long?,
    //Владелец поста.
    val owner: Owner,
    //Признак новости.
    @SerializedName("is_new")
    val isNew: Boolean,
    //Основное содержимое новости.
    val body: NewsBody
)
