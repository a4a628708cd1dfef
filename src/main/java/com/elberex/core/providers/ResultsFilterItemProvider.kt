/*
 * Builds the filter entries for results, one per result type whose module is enabled. Courses
 * depend on the "trainings" module, while tests and surveys both depend on "evaluations". Each
 * entry uses the ResultType ordinal as its id, a localized title and false as its third argument.
 */
package com.elberex.core.providers

import android.content.Context
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ResultType
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.string

class ResultsFilterItemProvider {
    private val availabilityProvider = BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)
    private val context = BaseApp.getApplication().assembly.getInstance(Context::class.java)

    fun getMaterialsFilterList(): Array<FilterItem> {
        // listOfNotNull drops entries for disabled modules, so the array holds 0 to 3 items in a
        // fixed order; with only "evaluations" enabled it is Test then Survey.
        return listOfNotNull(
                ifModuleAvailable("trainings"){
                    FilterItem(ResultType.Training.ordinal, string(context, R.string.common_courses_text), false)},
                ifModuleAvailable("evaluations"){
                    FilterItem(ResultType.Test.ordinal, string(context, R.string.common_tests_text), false)},
                ifModuleAvailable("evaluations"){
                    FilterItem(ResultType.Survey.ordinal, string(context, R.string.common_surveys_text), false)}
        ).toTypedArray()
    }

    /**
     * The item is built lazily in callback, so the string lookup runs only when the module is
     * available.
     */
    private fun ifModuleAvailable(name: String, callback: () -> FilterItem): FilterItem? {
        return if (availabilityProvider.isModuleAvailable(name)) {
            callback()
        } else {
            null
        }
    }
}
