/*
 * Holds a list of ProductDto, which @JvmField exposes to Java as a plain field.
 */
package com.elberex.gift_store.data.dtos

class CartProductsResponse(
    @JvmField val products: List<ProductDto>
)
