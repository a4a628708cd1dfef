package com.elberex.rating.services.dtos

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.rating.services.ConditionsDto

/**
 * Answer to GET achievements/ratings/{id}/conditions.
 */
class ConditionsResponse : BaseElberexBean<ConditionsDto, Any>()
