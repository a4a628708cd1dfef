/*
 * Gson-mapped order summary from an order list response.
 */
package com.elberex.gift_store.data.dtos

import com.google.gson.annotations.SerializedName

class OrdersDto(
    val id: Int,
    val status: Int,
    @SerializedName("total_price")
    val totalPrice: Int,
    @SerializedName("created_at")
    val createdAt: Int,
    val order: Int,
    @SerializedName("is_new")
    val isNew: Int
) {
    /**
     * True only when is_new equals 1; every other value counts as unchanged.
     */
    fun isChanged(): Boolean {
        return isNew == 1
    }
}
