package com.elberex.attestation.data.db.interviews

import com.elberex.attestation.data.dto.tests.QuestionDTO
import com.elberex.core.data.common.QuestionImage
import com.elberex.core.utils.StringUtils
import com.elberex.finaltest.data.common.McqOptionItem
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.LinkedList

/**
 * Local copy of question. Filled by server data. Belongs to interview and can
 * return options for question.
 */
@DatabaseTable(tableName = "interview_questions")
class InterviewQuestion {
    /** Unique id, from server. */
    @DatabaseField(id = true)
    var id = 0

    /** Image of the question. */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var image = QuestionImage()

    /** Text of the question. */
    @DatabaseField
    var question: String = ""

    /** Interview, which this question belongs to. */
    @DatabaseField(columnName = COLUMN_INTERVIEW_ID, foreign = true)
    var interview = Interview()

    /** Options for the question. */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    var options : LinkedList<InterviewOption> = LinkedList()

    /** Is user can add a comment for this question. */
    @DatabaseField
    var isCommentAvailable : Boolean = false

    /** Is question allows multiple answer options. */
    @DatabaseField
    var isMultipleAnswers : Boolean = false

    /** Question's position in interview. */
    @DatabaseField
    var order = 0

    /**
     * ORMLite needs this no-arg constructor to build rows when it reads the table.
     */
    constructor()

    /**
     * Create interview question from DTO.
     * @param dto DTO from server response.
     * @param parent Interview to which question belongs.
     */
    constructor(dto: QuestionDTO, parent: Interview) {
        id = dto.id ?: 0
        image = dto.image ?: QuestionImage()
        question = dto.question ?: ""
        interview = parent
        // The server sends flags as integers. Only 1 gives true; null or any other value gives
        // false.
        isCommentAvailable = dto.isCommentAvailable == 1
        isMultipleAnswers = dto.isMultipleAnswers == 1
        // Each DTO option becomes one InterviewOption in server order. A null option list leaves
        // the list empty.
        options = LinkedList<InterviewOption>().apply {
            dto.options?.forEach { add(InterviewOption(it)) }
        }
        order = dto.order ?: 0
    }

    /**
     * Converts DB Interview question options into MCQ option items.
     * @param options List of option to convert.
     * @return List of question options for rendering in MCQ view.
     */
    fun formMcqOptions(options: List<InterviewOption>): List<McqOptionItem> {
        val mcqOptions = LinkedList<McqOptionItem>()
        for (option in options) {
            val mcqOptionItem = McqOptionItem()
            mcqOptionItem.question = option.answer
            mcqOptionItem.id = option.id
            // Every item starts unselected. The options passed in are converted, not this
            // question's own list.
            mcqOptionItem.userAnswer = false
            mcqOptions.add(mcqOptionItem)
        }
        return mcqOptions
    }

    /**
     * Checks is question answered.
     * @param answers User's options map.
     * @param comments User's comments map.
     * @return Boolean.
     */
    fun isQuestionAnswered(
        answers: Map<Int, List<McqOptionItem>>,
        comments: Map<Int, String?>
    ): Boolean {
        // The question counts as answered as soon as any option stored under its id has userAnswer
        // set to true.
        if (answers.containsKey(id) && answers[id] != null) {
            if (answers[id]!!.firstOrNull { it.userAnswer == true } != null) {
                return true
            }
        }
        // Without a selected option, only a question with no options can count as answered, and
        // only through a non-empty comment. A question with options and a comment but no selection
        // stays unanswered.
        return this.options.isEmpty() &&
                comments.containsKey(this.id) &&
                !StringUtils.isEmpty(comments[id])
    }

    /**
     * Column name of the interview foreign key, kept here so queries by interview use the same
     * name.
     */
    companion object {
        const val COLUMN_INTERVIEW_ID = "interview_id"
    }

}
