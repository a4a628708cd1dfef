package com.elberex.learn.services.api.dto

import com.elberex.core.data.api.BaseElberexBean

/**
 * Answer of trainings/update-statistic/scorm: the outcome for each SCORM statistic sent.
 */
class ScormStatisticUpdateResponse : BaseElberexBean<MutableList<StatisticUpdateSuccessDTO<Any?, Any?>>, Any?>()
