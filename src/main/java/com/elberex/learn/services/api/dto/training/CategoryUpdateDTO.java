/*
 * Category id plus update time, mapped from JSON via Gson.
 */
package com.elberex.learn.services.api.dto.training;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CategoryUpdateDTO {
    int id;
    /**
     * Stays -1 when updated_at is absent.
     */
    @SerializedName("updated_at")
    long updatedAt = -1;
}
