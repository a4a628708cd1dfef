/*
 * Sort orders for competency results, keyed by dialog row position.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

enum class CompetencyFilter(val index: Int) {
    Worst(0),
    Best(1),
    Alphabet(2),
    AlphabetDesc(3);

    companion object {
        /**
         * Throws NoSuchElementException for indices outside 0..3.
         */
        fun indexOf(index: Int) = values().first { it.index == index }
    }
}
