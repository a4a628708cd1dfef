/*
 * Holds one material read by Gson from JSON, the innermost level under a category and subcategory.
 * It carries the content, an attachment and favorite and view data, and parentId holds the id of
 * the subcategory that lists it.
 */
package com.elberex.info.data.beans.requests.get.dto;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MaterialDTO {
    /**
     * An id missing from the JSON keeps Values.DEFAULT_INT, which the rule marks as not allowed.
     */
    @ValidationRule(canBeDefault = false)
    public int id = Values.DEFAULT_INT;
    /**
     * Filled from the JSON key name, and declared non-null.
     */
    @ValidationRule(canBeNull = false)
    @SerializedName("name")
    String title;
    Image image;
    String content;
    String description;

    ApiFile attachment;

    int order;
    long size;

    @SerializedName("is_favorite")
    int isFavorite;

    @SerializedName("updated_at")
    long updatedAt;

    @SerializedName("is_new")
    int isNew = 0;

    @SerializedName("view_date")
    long viewDate;

    @SerializedName("subcategory_id")
    int parentId;
}
