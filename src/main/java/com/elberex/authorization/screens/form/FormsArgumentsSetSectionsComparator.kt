package com.elberex.authorization.screens.form

import com.elberex.authorization.beans.FormQuestionDto

/**
 * Orders a section's questions by their order field.
 */
class FormsArgumentsSetSectionsComparator : Comparator<FormQuestionDto> {
    override fun compare(a: FormQuestionDto, b: FormQuestionDto) = a.order.compareTo(b.order)
}
