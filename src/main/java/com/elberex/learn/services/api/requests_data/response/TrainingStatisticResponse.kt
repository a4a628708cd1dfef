package com.elberex.learn.services.api.requests_data.response

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO

/**
 * Answer of trainings/statistic: the user's statistic of each training.
 */
class TrainingStatisticResponse : BaseElberexBean<MutableList<TrainingStatisticUpdateDTO>, Any?>()
