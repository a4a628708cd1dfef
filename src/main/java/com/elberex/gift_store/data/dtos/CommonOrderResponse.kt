/*
 * Gson-mapped order detail whose snake_case keys map to camelCase properties, with its products
 * nested.
 */
package com.elberex.gift_store.data.dtos

import com.google.gson.annotations.SerializedName

class CommonOrderResponse(
    val id: Int,
    val status: Int,
    val comment: String,
    @SerializedName("created_at")
    val createdAt: Int,
    @SerializedName("total_price")
    val totalPrice: Int,
    val products: List<ProductDto>
)
