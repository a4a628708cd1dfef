package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticUserResultsDto

import java.io.Serializable

/**
 * Модель ответов пользователя на один вопрос
 * */
class CompetenciesUserResults(
        var id: Int = 0, // id вопроса
        var question: String? = null,
        var type: String? = null,
        var userAnswers: List<CompetenciesStatisticUserAnswer> = listOf()
) : Serializable {

    constructor(dto: CompetenciesStatisticUserResultsDto) : this(
            dto.id,
            dto.question,
            dto.type,
            dto.userAnswers.map { CompetenciesStatisticUserAnswer(it) }.toList()
    )

    /**
     * Флаг - отвечен ли вопрос, т.е. выбран ли хотя бы 1 ответ
     * */
    fun isQuestionAnswered(): Boolean {
        // Empty userAnswers returns false, meaning the question is treated as unanswered.
        return userAnswers.find { it.checked } != null
    }

    /**
     * Флаг - все ли ответы на вопрос правильные,
     * т.е. нет ли ответов которые выбраны и ошибочны, или наоборот нет правильных ответов, но вопрос отвечен
     * */
    fun isCorrectAnswered(): Boolean {
        // An empty answer list returns true, so a question with no answers counts as correct. The
        // result depends only on each answer's isWrongAnswered.
        return userAnswers.find {
            it.isWrongAnswered()
        } == null
    }
}
