/*
 * Holds one SCORM training state: status, score, time strings, wall-clock durations and open/close
 * times.
 */
package com.elberex.learn.services.api.dto.training

class ScormDataDto(
    val status : String,
    val score : String,
    val sessionTime : String,
    val totalTime : String,
    val sessionWallTime : Long,
    val totalWallTime : Long,
    val lastOpenedAt : Long,
    val lastClosedAt : Long
)
