/*
 * ORMLite row for the tests_questions table, linked to its parent Test through a foreign column.
 * The DTO constructor copies the question fields and stores the parent. It wraps each DTO option
 * in an OptionImpl, keeping the DTO's order; null options leave the new list empty.
 */
package com.elberex.attestation.data.db.tests

import com.elberex.attestation.data.dto.tests.QuestionDTO
import com.elberex.finaltest.data.common.OptionImpl
import com.elberex.finaltest.data.common.QuestionCommonImpl
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import java.util.LinkedList

@DatabaseTable(tableName = "tests_questions")
class TestQuestion : QuestionCommonImpl, Serializable {
    /**
     * Test of this question
     */

    @DatabaseField(foreign = true)
    var test: Test<*>? = null

    constructor() : super()

    constructor(dto: QuestionDTO, parent: Test<*>) : super() {
        id = dto.id ?: 0
        image = dto.image
        question = dto.question
        test = parent
        options = LinkedList()
        dto.options?.forEach {
            options.add(OptionImpl(it))
        }
        type = dto.type
        order = dto.order ?: 0
    }
}
