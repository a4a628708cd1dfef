/*
 * Paging counts that Gson reads from the total_count and page_count JSON keys.
 */
package com.elberex.gift_store.data.dtos

import com.google.gson.annotations.SerializedName

class MetaDto(
    @SerializedName("total_count")
    val totalCount: Int,
    @SerializedName("page_count")
    val pageCount: Int
)
