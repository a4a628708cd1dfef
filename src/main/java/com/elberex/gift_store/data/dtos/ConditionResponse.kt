package com.elberex.gift_store.data.dtos

import com.elberex.core.data.api.BaseElberexBean

/**
 * The store's conditions, an HTML text.
 */
class ConditionResponse : BaseElberexBean<String, Any>()
