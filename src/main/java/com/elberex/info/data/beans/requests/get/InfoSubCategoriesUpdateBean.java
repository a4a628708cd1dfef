/*
 * Holds a subcategory's id and its update time, read from the JSON key updated_at.
 */
package com.elberex.info.data.beans.requests.get;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class InfoSubCategoriesUpdateBean {

    public int id;
    @SerializedName("updated_at")
    public long updatedAt;
}
