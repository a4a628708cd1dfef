package com.elberex.gift_store.data.dtos

/**
 * One entry of a cart or order error's log: the product it concerns and its code.
 */
class Error(
    val id: Int,
    val code: Int,
    val message: String?
)
