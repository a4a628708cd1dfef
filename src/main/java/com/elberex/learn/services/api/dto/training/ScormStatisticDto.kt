/*
 * Holds one SCORM statistic record: an id, a timestamp and optional raw data.
 */
package com.elberex.learn.services.api.dto.training

class ScormStatisticDto(
    val id : Int,
    val timestamp : Long,
    val data : String?
)
