/*
 * A single answer text of a survey being posted.
 */
package com.elberex.message_chat.screens.news_feed.data

class SurveyPostItem (
    /*
        Текст ответа,
    */
    val text: String
)
