/*
 * One form question: read-only metadata, a type that picks its row layout in FormAdapter, and a
 * mutable value that FormAdapter checks for emptiness.
 */
package com.elberex.authorization.beans

class FormQuestionDto {
    var id = 0
        private set
    var type: String? = null
        private set
    var name: String? = null
        private set
    var hint: String? = null
        private set
    var order = 0
        private set

    var value: String? = null
    var answers: List<String>? = null

    companion object {
        const val TYPE_EDIT_TEXT = "textfield"
    }
}
