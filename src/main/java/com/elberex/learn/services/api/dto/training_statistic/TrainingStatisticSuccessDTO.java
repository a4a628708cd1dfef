/*
 * Holds a single int timestamp, unlike the long timestamps in the update DTOs.
 */
package com.elberex.learn.services.api.dto.training_statistic;

import lombok.Data;

@Data
public class TrainingStatisticSuccessDTO {
    int timestamp;
}
