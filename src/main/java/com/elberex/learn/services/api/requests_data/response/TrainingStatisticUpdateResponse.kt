package com.elberex.learn.services.api.requests_data.response

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.learn.services.api.dto.StatisticUpdateSuccessDTO
import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticSuccessDTO

/**
 * Answer of trainings/update-statistic: the outcome for each statistic sent.
 */
class TrainingStatisticUpdateResponse : BaseElberexBean<MutableList<StatisticUpdateSuccessDTO<TrainingStatisticSuccessDTO, Any?>>, Any?>()
