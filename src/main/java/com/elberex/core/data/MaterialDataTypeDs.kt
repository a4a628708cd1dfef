/*
 * Tells which of three kinds of material an item is.
 */
package com.elberex.core.data

enum class MaterialDataTypeDs {
    COURSE,
    TESTS,
    SURVEY
}
