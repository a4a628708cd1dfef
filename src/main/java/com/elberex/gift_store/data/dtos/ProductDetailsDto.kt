/*
 * A product's fields as Gson parses them; the first six are @JvmField so Java reads them directly.
 */
package com.elberex.gift_store.data.dtos

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

/**
 * availableTill and isHit come from snake_case keys, and isHit is parsed as an Int, not a Boolean.
 */
class ProductDetailsDto(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val description: String,
    @JvmField val sku: String,
    @JvmField val price: Long,
    @JvmField val images: List<Image>,
    @SerializedName("available_till")
    val availableTill: Long,
    val count: Long,
    @SerializedName("is_hit")
    val isHit: Int
)
