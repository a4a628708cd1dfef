/*
 * Holds one category read by Gson from a JSON response, with its subcategories nested under it and
 * their materials nested under those. Lombok's @Data adds the accessors, equals, hashCode and
 * toString, and each @SerializedName maps a snake_case JSON key onto a field.
 */
package com.elberex.info.data.beans.requests.get.dto;

import com.elberex.core.data.api.Html;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class CategoryDTO {
    /**
     * Starts at Values.DEFAULT_INT, so an id absent from the JSON keeps that value, which this
     * rule declares not allowed.
     */
    @ValidationRule(canBeDefault = false)
    public int id = Values.DEFAULT_INT;

    @ValidationRule(canBeNull = false)
    @SerializedName("name")
    String title;
    String description;
    Image image;
    int order;

    @SerializedName("is_html")
    int isHtml;

    @SerializedName("full_size")
    long fullSize;

    @SerializedName("updated_at")
    long updatedAt;

    @SerializedName("view_date")
    long viewDate;

    @SerializedName("is_new")
    int isNew = 0;

    Html html;
    public List<SubCategoryDTO> subcategories;
}
