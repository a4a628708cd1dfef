/*
 * Holds the per-test display settings of a competencies test, where each show or allow flag is an
 * Int and testPassed is text.
 */
package com.elberex.attestation.data.dto.competencies

import com.google.gson.annotations.SerializedName

class CompetenciesTestSettingsDto(
    @SerializedName("show_result_text")
    var showResultText: Int = 0,
    @SerializedName("test_passed")
    var testPassed: String? = null,
    @SerializedName("result_value")
    var resultValue: Int = 0,
    @SerializedName("show_correct_answers")
    var showCorrectAnswers: Int = 0,
    @SerializedName("allow_see_details")
    var allowSeeDetails: Int = 0,
    @SerializedName("show_best_competencies")
    var showBestCompetesies: Int = 1,
    @SerializedName("show_worst_competencies")
    var showWorstCompetencies: Int = 1
)
