/*
 * Wraps an array of User entries as a WidgetData payload.
 */
package com.elberex.core.view.results_widget

class MyTeamData(
    val users: Array<User>
) : WidgetData
