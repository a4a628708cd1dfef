/*
 * The possible states of a presentation, with UNKNOWN as its own value.
 */
package com.elberex.learn.data.beans

enum class PresentationStatus {
    AVAILABLE, NOT_STARTED, NOT_FINISHED, PASSED, FAILED, LOCKED, UNKNOWN
}
