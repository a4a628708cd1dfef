/*
 * Immutable request body carrying a list of training statistic update DTOs under the field
 * success.
 */
package com.elberex.learn.services.api.requests_data;

import com.elberex.learn.services.api.dto.training_statistic.TrainingStatisticUpdateDTO;

import java.util.List;

import lombok.Value;

@Value
public class TrainingStatisticUpdateRequest {

    List<TrainingStatisticUpdateDTO> success;

}
