package com.elberex.gift_store.data.dtos

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class ProductDto(
    val id: Int,
    val name: String,
    val image: Image?,
    val price: Int,
    val amount: Int,
    @SerializedName("available_till")
    val availableTill: Long,
    @SerializedName("is_available")
    var isAvailable: Int
) {
    /**
     * Set by the app, not the server: the stock flags of a cart row, kept across reloads.
     */
    var enoughProducts: Boolean = true
    var enoughErrorShowed: Boolean = false
}
