/*
 * Holds one subcategory read by Gson from JSON, sitting between CategoryDTO and its MaterialDTO
 * list.
 */
package com.elberex.info.data.beans.requests.get.dto;

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class SubCategoryDTO {

    /**
     * A missing id stays Values.DEFAULT_INT, which the rule forbids.
     */
    @ValidationRule(canBeDefault = false)
    public int id = Values.DEFAULT_INT;
    @SerializedName("name")
    String title;
    int order;
    @SerializedName("updated_at")
    long updatedAt;

    /**
     * Holds the id of the owning category, read from category_id.
     */
    @SerializedName("category_id")
    int parentId;

    public List<MaterialDTO> materials;
}
