/*
 * Gson-mapped discover item holding its category id, image, video, tags, duration and counters;
 * Lombok @Data generates its accessors, equals and hashCode.
 */
package com.elberex.discover.data.dto.get;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;

@Data
public class DiscoverDTO {

    private int id;
    @SerializedName("category_id")
    private int categoryId;
    private String name;
    private Image image;
    private Video video;
    private int duration;
    private ArrayList<String> tags;
    private int likes;
    private int views;
    private int order;
    /**
     * The is_new, is_viewed and is_liked values are kept as ints, not booleans.
     */
    @SerializedName("is_new")
    private int isNew;
    @SerializedName("is_viewed")
    private int isViewed;
    @SerializedName("is_liked")
    private int isLiked;
    @SerializedName("update_at")
    private long updateAt;

    /**
     * Nested Video groups two ApiFile fields and gets its own Lombok accessors.
     */
    @Data
    public static class Video {
        private ApiFile hd;
        private ApiFile sd;
    }

}
