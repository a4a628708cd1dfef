/*
 * Gson-mapped category record holding an id, a name, a display order and an update time read from
 * the JSON key updated_at.
 */
package com.elberex.discover.data.dto.post;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DiscoverCategoryDTO {
    private int id;
    private String name;
    private int order;
    @SerializedName("updated_at")
    private long updatedAt;
}
