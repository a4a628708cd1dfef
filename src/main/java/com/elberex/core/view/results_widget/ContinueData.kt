/*
 * Holds one item's id, name and image as a WidgetData payload.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.Image

class ContinueData(
    val id: Int,
    val name: String,
    val image: Image
) : WidgetData
