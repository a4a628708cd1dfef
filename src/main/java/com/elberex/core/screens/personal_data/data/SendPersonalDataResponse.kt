package com.elberex.core.screens.personal_data.data

import com.elberex.core.data.api.BaseElberexBean

/**
 * Answer to a sent form. On refusal error.log lists the questions the server did not accept.
 */
class SendPersonalDataResponse : BaseElberexBean<Any, List<SendPersonalDataErrorResponse>>()
