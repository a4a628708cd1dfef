/*
 * Mutable Lombok bean for a training category holding its trainings. Construction goes through the
 * all-arguments constructor, and validation covers id and name.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TrainingCategoryDTO {

    @ValidationRule(canBeDefault = false)
    int id = Values.DEFAULT_INT;

    int order;

    @ValidationRule(canBeNull = false)
    String name;

    /**
     * Gson reads and writes this field under the JSON key "updated_at" instead of "updatedAt".
     */
    @SerializedName("updated_at")
    long updatedAt;

    /**
     * The trainings are nested directly in the category, unlike the lightweight category variant,
     * which has no trainings field.
     */
    ArrayList<TrainingDTO> trainings;

}
