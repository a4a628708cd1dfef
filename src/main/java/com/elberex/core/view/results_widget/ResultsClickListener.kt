/*
 * Callbacks for a results tap, either unfiltered or filtered by ResultType.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.ResultType

interface ResultsClickListener {
    fun onResultsClick()
    fun onResultsFilteredClick(type: ResultType)
}
