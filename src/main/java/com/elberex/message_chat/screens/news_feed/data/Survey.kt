package com.elberex.message_chat.screens.news_feed.data

class Survey(
    /*
        Текст вопроса.
    */
    var question: String,
    /*
        Массив, содержит объекты:
        text (строка) - Текст ответа,
        is_chosen (булево) - Отвечает, выбрал ли пользователь этот ответ,
        count (целое число) - Статистика выбора ответа.
    */
    val answers: List<SurveyItem>
){
    /**
     * Empty only when both the question and the answer list are empty.
     */
    fun isEmpty(): Boolean = question.isEmpty() && answers.isEmpty()
}
