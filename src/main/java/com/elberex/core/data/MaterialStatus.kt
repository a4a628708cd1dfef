package com.elberex.core.data

/**
 * Result of a material for the user: not passed yet, failed or passed.
 */
enum class MaterialStatus {
    NOT_PASSED_YET,
    FAILED,
    PASSED
}
