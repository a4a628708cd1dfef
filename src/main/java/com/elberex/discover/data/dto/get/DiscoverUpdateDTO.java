/*
 * Gson-mapped state update for one discover item: its id, new/viewed/liked ints and updated_at
 * timestamp.
 */
package com.elberex.discover.data.dto.get;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DiscoverUpdateDTO {
    private int id;
    @SerializedName("is_new")
    private int isNew;
    /**
     * The Java field is isViwed, so Lombok's accessors are getIsViwed and setIsViwed while the
     * JSON key stays is_viewed.
     */
    @SerializedName("is_viewed")
    private int isViwed;
    @SerializedName("is_liked")
    private int isLiked;
    @SerializedName("updated_at")
    private long updatedAt;
}
