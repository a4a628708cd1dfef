/*
 * Pairs a profile with the array of widgets shown for it.
 */
package com.elberex.core.data

import com.elberex.core.data.api.ProfileBean
import com.elberex.core.view.results_widget.Widget

class ProfileWidgets(
        val widgets: Array<Widget>,
        val profile: ProfileBean
)
