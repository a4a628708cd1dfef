/*
 * A named form section owning a mutable, initially empty question list.
 */
package com.elberex.authorization.beans

class FormSectionDto {

    var id = 0
        private set
    var name: String? = null
        private set
    val questions: MutableList<FormQuestionDto> = mutableListOf()

}
