/*
 * Holds a replaceable array of Reward badges as a WidgetData payload.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.Reward

class RewardData(
    var badges: Array<Reward>
) : WidgetData
