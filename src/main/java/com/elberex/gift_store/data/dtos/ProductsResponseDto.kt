/*
 * One catalogue answer: its meta, the product list, and the user's point balance under data.
 */
package com.elberex.gift_store.data.dtos

import com.google.gson.annotations.SerializedName

class ProductsResponseDto(
    val meta: MetaDto,
    val products: List<ProductDto>,
    val data: UserData
) {
    class UserData(
        @SerializedName("user_points")
        val userPoints: Int
    )
}
