package com.elberex.learn.services.api.requests_data.response

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.learn.services.api.dto.training.TrainingsAndCategoriesDTO

/**
 * Answer of POST trainings: the trainings and categories asked for by id.
 */
class TrainingAndCategoriesResponse : BaseElberexBean<TrainingsAndCategoriesDTO, Any?>()
