package com.elberex.rating.services.dtos

import com.google.gson.annotations.SerializedName

/**
 * Paging data of a rating page: how many users the whole rating has.
 */
class Meta(@SerializedName("total_count") val totalCount: Int)
