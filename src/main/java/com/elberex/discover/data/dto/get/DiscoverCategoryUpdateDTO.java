/*
 * Gson-mapped pair of a category id and its updated_at timestamp, with Lombok accessors.
 */
package com.elberex.discover.data.dto.get;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DiscoverCategoryUpdateDTO {
    private int id;
    @SerializedName("updated_at")
    private long updatedAt;
}
