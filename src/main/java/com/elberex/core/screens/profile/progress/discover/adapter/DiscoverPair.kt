/*
 * Pairs a Discover with a callback that redraws its card with an updated item.
 */
package com.elberex.core.screens.profile.progress.discover.adapter

import com.elberex.core.view.results_widget.Discover

class DiscoverPair(
        val discover: Discover,
        val refresh: (Discover) -> Unit
)
