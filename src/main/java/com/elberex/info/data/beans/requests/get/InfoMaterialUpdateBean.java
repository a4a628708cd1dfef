/*
 * Holds one material's update record: id, update time, and new and favorite flags as ints. The
 * view time is read through Gson key names.
 */
package com.elberex.info.data.beans.requests.get;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.ToString;

@Data
@ToString

public class InfoMaterialUpdateBean {

    public int id;

    @SerializedName("updated_at")
    public long updatedAt;
    @SerializedName("is_new")
    int isNew;
    @SerializedName("is_favorite")
    int isFavorite;
    @SerializedName("view_date")
    long viewDate;

}
