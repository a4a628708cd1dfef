package com.elberex.core.data

/**
 * Progress of a material: count done out of max.
 */
class MaterialProgress(val count: Int, val max: Int)
