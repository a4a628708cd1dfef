/*
 * Pairs a result type string with an Amount; the companion lists the type values.
 */
package com.elberex.core.view.results_widget

class ResultData(
    val type: String,
    val amount: Amount
) {
    companion object {
        const val all = "all"
        const val tests = "tests"
        const val interviews = "interviews"
        const val trainings = "trainings"
    }
}
