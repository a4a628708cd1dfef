/*
 * The three states a section can be in: locked, available or passed.
 */
package com.elberex.learn.data.beans.downloadable

enum class SectionState {
    LOCKED, AVAILABLE, PASSED
}
