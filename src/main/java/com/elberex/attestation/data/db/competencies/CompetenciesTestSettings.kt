/*
 * Holds how a competencies test presents its results: display flags, a pass text and a result
 * value. It is built either from a DTO, where 1 means true, or from explicit values. It is
 * Serializable so CompetenciesTest can keep it in a single column. merge builds new settings that
 * take every field from the newer instance except testPassed, which keeps the old text when the
 * new one is null.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestSettingsDto

import java.io.Serializable

class CompetenciesTestSettings : Serializable {
    var showResultText = false
    var testPassed: String? = null
    var resultValue = 0
    var showCorrectAnswers = false
    var allowSeeDetails = false
    var showBestCompetencies = true
    var showWorstCompetencies = true

    constructor()

    constructor(
            showResultText: Boolean,
            testPassed: String?,
            resultValue: Int,
            showCorrectAnswers: Boolean,
            allowSeeDetails: Boolean,
            showBestCompetencies: Boolean,
            showWorstCompetencies: Boolean
    ) {
        this.showResultText = showResultText
        this.testPassed = testPassed
        this.resultValue = resultValue
        this.showCorrectAnswers = showCorrectAnswers
        this.allowSeeDetails = allowSeeDetails
        this.showBestCompetencies = showBestCompetencies
        this.showWorstCompetencies = showWorstCompetencies
    }

    /**
     * Any flag value other than 1 becomes false. This means the best and worst competencies
     * sections can turn off here even though the no-argument defaults are true. A null testPassed
     * becomes an empty string.
     */
    constructor(testSettings: CompetenciesTestSettingsDto) {
        showResultText = testSettings.showResultText == 1
        testPassed = testSettings.testPassed ?: ""
        resultValue = testSettings.resultValue
        showCorrectAnswers = testSettings.showCorrectAnswers == 1
        allowSeeDetails = testSettings.allowSeeDetails == 1
        showBestCompetencies = testSettings.showBestCompetesies == 1
        showWorstCompetencies = testSettings.showWorstCompetencies == 1
    }

    fun merge(newSettings: CompetenciesTestSettings?): CompetenciesTestSettings {
        // A null argument returns this same instance, not a copy.
        if(newSettings == null) return this

        return CompetenciesTestSettings(
                newSettings.showResultText,
                when (val testPassed = newSettings.testPassed) {
                    null -> this.testPassed
                    else -> {
                        if (testPassed != this.testPassed) newSettings.testPassed else this.testPassed
                    }
                },
                newSettings.resultValue,
                newSettings.showCorrectAnswers,
                newSettings.allowSeeDetails,
                newSettings.showBestCompetencies,
                newSettings.showWorstCompetencies
        )
    }

    fun isAllowSeeDetails(): Boolean = allowSeeDetails

    fun isShowResultText(): Boolean = showResultText

    fun isShowCorrectAnswers(): Boolean = showCorrectAnswers

    fun isShowBestCompetencies(): Boolean = showBestCompetencies

    fun isShowWorstCompetencies(): Boolean = showWorstCompetencies

    companion object {
        const val RESULT_PERCENT = 1
        const val RESULT_POINTS = 2
        const val RESULT_NONE = 3
    }
}
