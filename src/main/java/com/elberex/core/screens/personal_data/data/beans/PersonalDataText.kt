/*
 * Open base with read-only text, a nullable id, and a mutable nullable value that starts at null.
 */
package com.elberex.core.screens.personal_data.data.beans

open class PersonalDataText(val text: String) {
    val id: Int? = null
    var value: String? = null
}
