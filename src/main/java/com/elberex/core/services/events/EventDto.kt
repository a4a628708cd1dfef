/*
 * Describes one event in two forms: Gson reads it from API JSON, where @SerializedName maps
 * snake_case keys, and OrmLite stores it as a table row keyed by id. Most flags and counters are
 * plain Ints, not Booleans or enums. The materials field is kept in a single column through Java
 * serialization, so EventMaterialsDto must stay Serializable. The companion holds column names for
 * building queries and a set of numeric status codes.
 */
package com.elberex.core.services.events

import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
open class EventDto(
    @field:DatabaseField(id = true)
    val id: Int,

    @field:DatabaseField
    val name: String?,

    @field:DatabaseField(columnName = columnType)
    val type: Int,

    @SerializedName("without_date")
    @field:DatabaseField
    val withoutDate: Int,

    @SerializedName("start_date")
    @field:DatabaseField
    val startDate: Long,

    @SerializedName("end_date")
    @field:DatabaseField(columnName = columnDate)
    val endDate: Long,

    @SerializedName("event_time")
    @field:DatabaseField
    val eventTime: Long,

    @SerializedName("register_end_date")
    @field:DatabaseField
    val registerEndDate: Long,

    @SerializedName("visit_type")
    @field:DatabaseField(columnName = columnVisitType)
    val visitType: Int,

    @SerializedName("confirm_visit")
    @field:DatabaseField
    val confirmVisit: Int,

    @SerializedName("user_status")
    @field:DatabaseField
    val userStatus: Int,

    @SerializedName("admin_comment")
    @field:DatabaseField
    val adminComment: String,

    @field:DatabaseField
    val scores: Int,

    @field:DatabaseField
    val address: String,

    @field:DatabaseField
    val url: String,

    @SerializedName("is_limit_reached")
    @field:DatabaseField
    val isLimitReached: Int,

    @SerializedName("trainer_name")
    @field:DatabaseField
    val trainerName: String,

    @SerializedName("trainer_organization")
    @field:DatabaseField
    val trainerOrganization: String,

    @field:DatabaseField
    val description: String?,

    @field:DatabaseField
    val schedule: String?,

    @field:DatabaseField(dataType = DataType.SERIALIZABLE)
    val materials: EventMaterialsDto?
) {

    // OrmLite needs a no-argument constructor to build a row before it fills the fields. Every
    // value here is zero, an empty string or null.
    constructor() : this(0, "", 0, 0, 0L, 0L, 0L, 0L, 0, 0, 0, "", 0, "", "", 0, "", "", "", "", null)

    companion object {

        //column
        const val columnType = "type"
        // This names the endDate column, so queries built with columnDate filter or sort by end
        // date, not start date.
        const val columnDate = "endDate"
        // The column name differs from the Kotlin property name visitType, so queries must use
        // this constant.
        const val columnVisitType = "visit_type"
        // The status codes run from 0 to 6 as raw ints. A new code needs a value that has not been
        // used yet.
        const val notRequested = 0
        const val requested = 1
        const val confirmed = 2
        const val waitingConfirmation = 3
        const val participated = 4
        const val rejected = 5
        const val notParticipated = 6
    }
}
