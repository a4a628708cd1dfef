/*
 * Holds one field error returned for a personal data submission.
 */
package com.elberex.core.screens.personal_data.data

data class SendPersonalDataErrorResponse(val id: Int, val code: Int, val message: String)
