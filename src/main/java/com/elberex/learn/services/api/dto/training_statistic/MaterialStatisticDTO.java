/*
 * Immutable per-material statistic holding its interaction statistics; SectionStatisticDTO nests a
 * list of these.
 */
package com.elberex.learn.services.api.dto.training_statistic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Value;

@Value
public class MaterialStatisticDTO {
    int id;
    @SerializedName("user_duration")
    int userDuration;
    List<InteractionStatisticDTO> interactions;
}
