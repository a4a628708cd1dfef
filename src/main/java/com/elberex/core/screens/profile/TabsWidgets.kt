/*
 * Bundles progress and data tab widgets with the profile; only the progress list is mutable.
 */
package com.elberex.core.screens.profile

import com.elberex.core.data.api.ProfileBean
import com.elberex.core.view.results_widget.Widget

class TabsWidgets(val progressWidgets: MutableList<Widget>, val dataWidgets: List<Widget>, val profile: ProfileBean)
