/*
 * One training's update record, with snake_case JSON keys mapped to fields by Gson.
 */
package com.elberex.learn.services.api.dto.training;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class TrainingUpdateDTO {
    int id;
    @SerializedName("timestamp")
    long timestamp;
    /**
     * Kept as int, so is_new must arrive as a number.
     */
    @SerializedName("is_new")
    int isNew;
    @SerializedName("updated_at")
    long updatedAt;
}
