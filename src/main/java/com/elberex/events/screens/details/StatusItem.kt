/*
 * Carries one event's registration and status fields for a details row; only status can change
 * after construction.
 */
package com.elberex.events.screens.details

class StatusItem(
    val id: Int,
    var status: Int,
    val registerEndDate: Long = 0,
    val registerIsOver: Boolean,
    val withConfirmation: Boolean,
    val location: String?,
    val url: String?,
    val owner: String?,
    val organization: String?,
    val comment: String?,
    val endDate: Long = 0,
    val scores: Int = 0
) {
}
