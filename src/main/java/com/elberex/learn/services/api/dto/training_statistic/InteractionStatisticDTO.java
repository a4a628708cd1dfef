/*
 * Immutable per-interaction statistic nested in MaterialStatisticDTO, built through Lombok's
 * all-arguments constructor.
 */
package com.elberex.learn.services.api.dto.training_statistic;

import com.google.gson.annotations.SerializedName;

import lombok.Value;

@Value
public class InteractionStatisticDTO {
    int id;
    int completed;
    @SerializedName("user_scores")
    int userScores;
}
