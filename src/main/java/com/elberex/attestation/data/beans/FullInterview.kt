/*
 * Wraps an Interview together with its loaded question list. The constructor copies the source
 * interview's fields into this object. The class then offers a lookup by question id and a
 * completeness check over the given answers.
 */
package com.elberex.attestation.data.beans

import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.db.interviews.InterviewQuestion
import com.elberex.core.utils.StringUtils
import com.elberex.finaltest.data.common.McqOptionItem

class FullInterview : Interview {
    var questions: List<InterviewQuestion>? = null

    private fun setInterview(interview: Interview) {
        id = interview.id
        description = interview.description
        isNew = interview.isNew
        level = interview.level
        name = interview.name
        order = interview.order
        questionCount = interview.questionCount
        updatedAt = interview.updatedAt
    }

    /**
     * True only when the question list exists and has at least one entry.
     */
    fun isValid(): Boolean {
        return questions != null && questions!!.size > 0
    }

    /**
     * Linear scan that returns the first question with a matching id, or null when the list is
     * null or nothing matches.
     */
    fun getQuestionById(questionId: Int): InterviewQuestion? {
        questions?.forEach {
            if (it.id == questionId) {
                return it
            }
        }
        return null
    }

    /**
     * Each answers entry adds one when any of its options has userAnswer set, and the sum must
     * equal questionCount exactly; e.g. 3 selections plus 1 comment-only entry with questionCount
     * 4 gives true.
     */
    fun isAllQuestionAnswered(answers: Map<Int, List<McqOptionItem>>, comments: Map<Int, String>): Boolean {
        var countAnswered = 0
        for ((_, value) in answers) {
            loop@ for (item in value) {
                if (item.userAnswer) {
                    countAnswered += 1
                    break@loop
                }
            }
        }

        // questions without a selected option still count when they have a comment
        for ((key, value) in comments) {
            if (!answers.containsKey(key) && !StringUtils.isEmpty(value)) {
                countAnswered += 1
            }
        }
        return countAnswered == questionCount
    }

    constructor(interview: Interview, questions: List<InterviewQuestion>?) {
        this.setInterview(interview)
        this.questions = questions
    }
}
