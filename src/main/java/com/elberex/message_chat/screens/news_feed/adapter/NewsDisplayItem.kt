/*
 * Holds one feed post for display and derives content flags from its body in init; body is
 * mutable, so updateFields must be rerun after replacing it.
 */
package com.elberex.message_chat.screens.news_feed.adapter

import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.Owner

class NewsDisplayItem(
    val id: Int,
    val owner: Owner,
    var body: NewsBody,
    var isExpanded: Boolean,
    val createdAt: Long,
    val updatedAt: Long?,
    val editedAt: Long?
) {

    var hasSurvey = false
    var hasImage = false
    var hasDocument = false
    var hasText = false

    var progress = 0

    var isSurveyAnswered = false

    init {
        updateFields()
    }

    fun updateFields() {
        hasImage = !(body.images.isNullOrEmpty())
        hasDocument = !(body.files.isNullOrEmpty())
        hasText = !(body.text.isNullOrEmpty())
        hasSurvey = body.survey != null
        // Answered when any answer is chosen; without a survey the previous value is kept.
        if (hasSurvey) isSurveyAnswered = body.survey?.answers?.find { it.isChoosen } != null
    }
}
