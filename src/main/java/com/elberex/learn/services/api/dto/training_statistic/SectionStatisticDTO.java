/*
 * Immutable section statistic grouping material statistics, one level below
 * TrainingStatisticUpdateDTO.
 */
package com.elberex.learn.services.api.dto.training_statistic;

import java.util.List;

import lombok.Value;

@Value
public class SectionStatisticDTO {
    int id;
    List<MaterialStatisticDTO> materials;
}
