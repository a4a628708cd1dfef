package com.elberex.core.screens.personal_data.data.requests.personal_data

import com.elberex.core.data.api.BaseElberexBean

/**
 * The form's questions grouped in sections, as the server sends them.
 */
class SectionsPersonalDataResponse : BaseElberexBean<Section, Any>()
