package com.elberex.learn.services.api.requests_data.response

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.learn.services.api.dto.training.TrainingsAndCategoriesUpdateDTO

/**
 * Answer of trainings/updates: update times of every training and category.
 */
class TrainingUpdateResponse : BaseElberexBean<TrainingsAndCategoriesUpdateDTO, Any?>()
