/*
 * One field error; its id matches a FormQuestionDto id in FormAdapter.
 */
package com.elberex.authorization.beans

class FormFieldErrorDto {
    var id = 0
        private set
    var code = 0
        private set
    var message: String? = null
        private set
}
