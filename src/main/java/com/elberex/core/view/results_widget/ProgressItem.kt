package com.elberex.core.view.results_widget

import android.support.annotation.ColorRes

/**
 * One coloured part of a ViewProgress bar, as a percent of its width.
 */
class ProgressItem(@ColorRes val color: Int, val progressItemPercentage: Float)
