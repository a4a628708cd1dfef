/*
 * String constants naming each kind of form input, such as date, file upload, select, phone and
 * email.
 */
package com.elberex.core.screens.personal_data.holders

/**
 * Inputs types constants
 */
@Suppress("ObjectPropertyNaming")
object InputTypes {
    const val DATE_STRING = "date"
    const val FILE_STRING = "file_upload"
    const val NUMBER_STRING = "number"
    const val SELECT_STRING = "select"
    const val PHONE_STRING = "phone"
    const val EMAIL_STRING = "email"
}
