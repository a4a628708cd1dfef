/*
 * Gson-mapped page of order summaries, returned together with its meta block.
 */
package com.elberex.gift_store.data.dtos

class OrdersResponse(
    val orders: List<OrdersDto>,
    val meta: MetaDto
)
