/*
 * Holds the result for one question: its id, the user's comment and the answer list that is
 * serialized inside InterviewStatistic.userResults. The option constructor is used for local
 * answers, and the DTO constructor converts server data through UserAnswers.
 */
package com.elberex.attestation.data.db.interview_statistic

import com.elberex.finaltest.data.common.McqOptionItem
import com.elberex.finaltest.data.common.UserAnswers
import com.elberex.finaltest.data.common.dto.UserResultsDTO

import java.io.Serializable
import java.util.LinkedList

/**
 * Лист ответов пользователя на вопрос
 * */
class InterviewUserResult : Serializable {

    var id: Int = 0
    var comment: String = ""
    var userAnswers: LinkedList<InterviewUserAnswer>? = null

    constructor(id: Int, comment: String, userOptions: List<McqOptionItem>) {
        this.id = id
        this.comment = comment
        userAnswers = LinkedList()
        userOptions.forEach {
            userAnswers?.add(InterviewUserAnswer(it))
        }
    }

    constructor(dto: UserResultsDTO) {
        this.id = dto.id
        // The DTO path sets no comment, so comment stays an empty string.
        this.userAnswers = LinkedList()
        dto.userAnswers.forEach {
            this.userAnswers?.add(InterviewUserAnswer(UserAnswers(it)))
        }
    }

}

/**
 * Структура
 *
 * question_id : 1,
            user_answers : [
            {
            id : 1,
            correct : true
            }
            ] - все ответы
 * */
