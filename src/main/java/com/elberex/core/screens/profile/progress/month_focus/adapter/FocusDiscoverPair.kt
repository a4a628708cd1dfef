/*
 * Pairs a month-focus string with a discover MonthFocus and a callback that takes a MonthFocus to
 * refresh with.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

import com.elberex.core.view.results_widget.MonthFocus

class FocusDiscoverPair(
        monthFocus: String,
        val discoverFocus: MonthFocus,
        val refresh: (MonthFocus) -> Unit) : PairData(monthFocus)
