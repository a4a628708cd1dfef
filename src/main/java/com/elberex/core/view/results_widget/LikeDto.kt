package com.elberex.core.view.results_widget

/**
 * A like (1) or its removal (0) sent for the item with the given id.
 */
class LikeDto(val id: Int, val liked: Int)
