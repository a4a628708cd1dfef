/*
 * Holds one string label sent as extra data with month-focus widget clicks.
 */
package com.elberex.core.screens.profile.progress.month_focus.adapter

open class PairData(val monthFocus: String)
