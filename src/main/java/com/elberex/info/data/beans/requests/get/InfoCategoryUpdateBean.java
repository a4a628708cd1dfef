/*
 * Holds a category's id and update time, plus its new flag and view time. Gson reads these from
 * snake_case JSON keys.
 */
package com.elberex.info.data.beans.requests.get;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class InfoCategoryUpdateBean {

    public int id;

    @SerializedName("updated_at")
    public long updatedAt;

    /**
     * The flag is read as an int rather than a boolean.
     */
    @SerializedName("is_new")
    int isNew;

    @SerializedName("view_date")
    long viewDate;

}
