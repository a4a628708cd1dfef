package com.elberex.learn.services.api.requests_data.response

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.dto.training.TrainingCategoryDTO

/**
 * Answer of GET trainings: every category with its trainings.
 */
class TrainingCategoriesResponse : BaseElberexBean<MutableList<TrainingCategoryDTO>, Any?>()
