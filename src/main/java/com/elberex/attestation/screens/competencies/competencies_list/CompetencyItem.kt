/*
 * Holds one competency test as the list shows it: new picks its status, and turn with turnMax
 * builds its attempts text.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import com.elberex.core.data.api.Image

class CompetencyItem(
        val id: Int,
        val title: String,
        val description: String,
        val new: Boolean,
        val image: Image? = null,
        val turn: Int,
        val turnMax: Int
) {
}
