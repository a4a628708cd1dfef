package com.elberex.message_chat.screens.news_feed.data

import com.google.gson.annotations.SerializedName

class SurveyItem(
    var id : Int = 0,
    var text: String = "",
    /*
            Статистика выбора ответа.
        */
    var count: Int = 0,
    /*
        Отвечает, выбрал ли пользователь этот ответ,
    */
    @SerializedName("is_chosen")
    val isChoosen: Boolean
) {
    /**
     * Builds an answer from text alone, with id 0, count 0 and not chosen.
     */
    constructor(textValue: String) : this(0, textValue, 0, false)
}
