/*
 * One rating row: user id, name, avatar file, place and points.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.ApiFile

class RatingData(
    val id: Int,
    val name: String,
    val avatar: ApiFile,
    val place: Int,
    val points: Int
) : WidgetData
