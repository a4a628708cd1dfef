/*
 * Labels a group in the competency list with a category id and a count of its items, and orders
 * groups by id.
 */
package com.elberex.attestation.screens.competencies.competencies_list

class CompetencyCategory(
        val categoryId: Int,
        var count: Int = 0
) : Comparable<CompetencyCategory> {

    companion object {
        const val categoryNew = 0
        const val categoryPassed = 1

        fun available() = CompetencyCategory(categoryNew)
        fun passed() = CompetencyCategory(categoryPassed)
    }

    /**
     * Ordering by id puts new (0) before passed (1).
     */
    override fun compareTo(other: CompetencyCategory): Int {
        return this.categoryId.compareTo(other.categoryId)
    }
}
