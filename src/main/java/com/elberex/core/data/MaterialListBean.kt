/*
 * Represents one material list item whose natural ordering runs by descending order value, while
 * equality combines id and type.
 */
package com.elberex.core.data

import com.elberex.core.data.api.Image

class MaterialListBean(
    val id: Int,
    val name: String?,
    val image: Image?,
    val currentTurn: Int,
    val turns: Int,
    val startDate: Long,
    val activity: Long,
    val order: Int,
    val status: MaterialStatus,
    val type: ResultType,
    val isNew: Boolean,
    val isAvailable: Boolean,
    val hasNewResults: Boolean,
    val isChecking: Boolean,
    val maxScores: Int,
    val userScore: Int
) : Comparable<MaterialListBean> {

    override fun compareTo(other: MaterialListBean): Int {
        // The comparison is reversed, so an item with order 5 sorts before one with order 2.
        return other.order.compareTo(order)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is MaterialListBean) {
            return false
        }
        // Same id with a different type counts as unequal; hashing by id alone still agrees, since
        // equal items share an id.
        if (other.id == id && other.type == type) return true
        return false
    }

    override fun hashCode(): Int {
        return id
    }
}
