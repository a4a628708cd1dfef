package com.elberex.myteam.services.dtos.answers

import com.elberex.core.data.api.BaseElberexBean

/**
 * Adds no members and only fixes the generic types of BaseElberexBean.
 */
public class AnswersResponse : BaseElberexBean<List<AnswerDto>, Any?>()
