/*
 * Binds the shared response base to a ProductsResponseDto payload, with Any as its second type.
 */
package com.elberex.gift_store.data.dtos

import com.elberex.core.data.api.BaseElberexBean

class ProductsResponse : BaseElberexBean<ProductsResponseDto, Any>()
