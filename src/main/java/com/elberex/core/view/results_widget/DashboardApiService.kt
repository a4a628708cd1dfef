/*
 * Top-level widget type strings in three blank-line groups; rewards holds badge and continueData
 * holds continue_learning, so match on values.
 */
package com.elberex.core.view.results_widget

const val training = "training"
const val test = "test"
const val discover = "discover"
const val monthFocus = "month_focus"
const val continueData = "continue_learning"

const val kpi = "kpi"
const val personalData = "personal_data"
const val results = "results"
const val sync = "sync"
const val offline = "offline"

const val team = "team"
const val rating = "rating"
const val lastActivity = "last_activity"
const val rewards = "badge"
