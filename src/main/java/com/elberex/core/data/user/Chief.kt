/*
 * Holds a chief's optional name, email and phone as widget data.
 */
package com.elberex.core.data.user

import com.elberex.core.view.results_widget.WidgetData

class Chief(
        val name: String?,
        val email: String?,
        val phone: String?) : WidgetData
