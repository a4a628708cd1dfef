/*
 * Section with id, name and order that owns a mutable question list, which starts empty.
 */
package com.elberex.core.screens.personal_data.data.beans

class SectionHeader(val id: Int, val name: String, val order: Int)  {
    val questions: MutableList<Question> = ArrayList()
}
