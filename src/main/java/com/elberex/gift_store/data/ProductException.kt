package com.elberex.gift_store.data

import com.elberex.core.data.api.ErrorBean
import com.elberex.gift_store.data.dtos.Error

/**
 * The server's error for a cart or order call (e.g. 7001 not available, 7002 not enough in stock,
 * 7006 the order can't be cancelled).
 */
class ProductException(val errorBean: ErrorBean<Array<Error>>) : Exception(errorBean.message)
