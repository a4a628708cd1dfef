package com.elberex.results

import android.content.Context
import com.elberex.core.data.ResultType
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * The app context's texts the results screens show.
 */
class ResultsContextInteractorService @Inject constructor(@AppContext private val context: Context) {

    /**
     * The word put before a material's name, e.g. "Course:".
     */
    fun getPrefix(type: ResultType): String = context.getString(when (type) {
        ResultType.Test -> R.string.myresults_test_prefix_text
        ResultType.Survey -> R.string.myresults_survey_prefix_text
        else -> R.string.myresults_course_prefix_text
    })
}
