package com.elberex.core.data

/**
 * Header of a group of materials with the same status; count is the number of materials in it.
 */
data class MaterialGroupBean(val status: MaterialStatus, val count: Int)
