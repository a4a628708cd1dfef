/*
 * Turns the statistics for one interview attempt into a row of the interview_statistics table, and
 * stores the per-question results as one serialized LinkedList column. A row is filled either by
 * the DTO constructor or by the no-arg constructor followed by addUserReults, which builds the
 * list from the in-app answer and comment maps. Each InterviewUserResult wraps its options as
 * InterviewUserAnswer items, so all of them must be Serializable for the column to be written.
 */
package com.elberex.attestation.data.db.interview_statistic

import com.elberex.attestation.data.dto.statistic.StatisticItemDTO
import com.elberex.finaltest.data.common.McqOptionItem
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.util.LinkedList

/**
 * Модель статистики прохождения собеседования
 * */
@DatabaseTable(tableName = "interview_statistics")
class InterviewStatistic {

    @DatabaseField(id = true)
    var id: Int = 0
    @DatabaseField
    var startTime: Long = 0 // время начала прохождения
    @DatabaseField
    var timestamp: Long = 0 // timestamp завершения
    @DatabaseField
    var completed: Boolean = false // пройден

    /**
     * Поле-флаг изменения статистики
     * */
    @DatabaseField(columnName = CHANGED_COLUMN_NAME)
    var changed: Boolean = false

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var userResults: LinkedList<InterviewUserResult>? = null

    companion object {
        const val CHANGED_COLUMN_NAME = "changed"
    }

    constructor() {}

    constructor(dto: StatisticItemDTO) {
        id = dto.id ?: 0
        // The DTO sends completed as an int, and only exactly 1 counts as completed.
        completed = dto.completed == 1
        startTime = dto.startTime ?: 0
        timestamp = dto.timestamp ?: 0
        // If the DTO has no userResults, the field gets an empty list instead of null.
        val answers = LinkedList<InterviewUserResult>()
        dto.userResults?.forEach {
            answers.add(InterviewUserResult(it))
        }
        userResults = answers
    }

    /**
     * Унифицированный метод сохранения результатов - из карт ответов и комментария
     * */
    fun addUserReults(userAnswers: Map<Int, List<McqOptionItem>>,
                      userComments: Map<Int, String>) {
        // Earlier results are dropped and the list is rebuilt from scratch.
        userResults = LinkedList()
        // Example: answers for questions 1 and 2 with comments for 2 and 3 give entry 1 with an
        // empty comment, entry 2 with its comment and, from the loop below, entry 3 with no
        // options.
        userAnswers.forEach { answer ->
            userResults?.add(InterviewUserResult(id = answer.key,
                    comment = userComments[answer.key] ?: "",
                    userOptions = answer.value))
        }
        // вопросы только с комментарием, без выбранных ответов
        userComments.forEach { comment ->
            if(!userAnswers.keys.contains(comment.key)){
                userResults?.add(InterviewUserResult(id = comment.key,
                        comment = comment.value, userOptions = arrayListOf()))
            }
        }
    }

}
