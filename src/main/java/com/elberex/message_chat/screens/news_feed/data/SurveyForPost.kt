package com.elberex.message_chat.screens.news_feed.data

/**
 * Survey shape for sending: answers carry text only, with no id, count or chosen flag.
 */
class SurveyForPost (
    /*
        Текст вопроса.
    */
    var question: String,
    /*
        Массив, содержит объекты:
        text (строка) - Текст ответа,
        является обязательным
    */
    val answers: List<SurveyPostItem>
)
