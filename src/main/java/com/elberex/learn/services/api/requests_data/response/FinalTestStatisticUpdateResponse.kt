package com.elberex.learn.services.api.requests_data.response

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.learn.services.api.dto.StatisticUpdateSuccessDTO
import com.elberex.learn.services.api.dto.final_test_statistic.FinalTestStatisticSuccessDTO

/**
 * Answer of trainings/final-tests: the outcome for each statistic sent.
 */
class FinalTestStatisticUpdateResponse : BaseElberexBean<MutableList<StatisticUpdateSuccessDTO<FinalTestStatisticSuccessDTO, Any?>>, Any?>()
