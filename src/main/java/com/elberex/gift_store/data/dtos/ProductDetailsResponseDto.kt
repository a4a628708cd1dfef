/*
 * Envelope for a product details answer; ProductDetailsInteractor.loadProduct unwraps its product.
 */
package com.elberex.gift_store.data.dtos

class ProductDetailsResponseDto(
    val product: ProductDetailsDto
)
