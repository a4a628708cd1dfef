/*
 * Stores one discover video item as an ORMLite table row, built from a DiscoverDTO and served to
 * video screens through VideoContent. The DTO constructor copies each field, turns integer flags
 * into booleans, wraps the video in a nested DiscoverVideoBean holding HD and SD URLs and sizes,
 * and marks the row unchanged. Image, video and tags are written as serialized blobs, so their
 * types must stay Serializable.
 */
package com.elberex.discover.data.beans;

import com.elberex.core.data.api.Image;
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;
import com.elberex.discover.data.dto.get.DiscoverDTO;
import com.elberex.learn.screens.base_video.VideoContent;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@DatabaseTable
public class DiscoverBean implements Serializable, VideoContent {
    /**
     * Public column names, shared with the DatabaseField annotations on isChanged, isNew and name
     * below.
     */
    public static final String IS_CHANGED = "is_changed";
    public static final String IS_NEW = "is_new";
    public static final String COLUMN_NAME = "name";
    /**
     * Primary key, so at most one row exists per id; it starts at Values.DEFAULT_INT and the rule
     * forbids keeping that default.
     */
    @DatabaseField(id = true, columnName = "id")
    @ValidationRule(canBeDefault = false)
    public int id = Values.DEFAULT_INT;

    @DatabaseField(columnName = "category_id")
    @ValidationRule(canBeDefault = false)
    public int categoryId = Values.DEFAULT_INT;

    @DatabaseField(columnName = COLUMN_NAME)
    @ValidationRule(canBeNull = false)
    public String name;

    @DatabaseField(columnName = "order")
    @ValidationRule(canBeNull = false)
    public int order;

    /**
     * DataType.SERIALIZABLE stores the object as Java-serialized bytes in one column, so it cannot
     * be queried by its inner fields.
     */
    @DatabaseField(columnName = "image", dataType = DataType.SERIALIZABLE)
    public Image image;

    @DatabaseField(columnName = "video", dataType = DataType.SERIALIZABLE)
    @ValidationRule(canBeNull = false)
    public DiscoverVideoBean video;

    @DatabaseField(columnName = "duration")
    @ValidationRule(canBeDefault = false)
    public int duration = Values.DEFAULT_INT;

    @DatabaseField(columnName = "tags", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> tags;

    @DatabaseField(columnName = "likes")
    public int likes;

    @DatabaseField(columnName = "views")
    public int views;

    /**
     * Set from isViewed in the DTO constructor.
     */
    @DatabaseField(columnName = "viewWasSent")
    public boolean viewWasSent;

    @DatabaseField(columnName = IS_NEW)
    public boolean isNew;

    @DatabaseField(columnName = IS_CHANGED)
    public boolean isChanged;

    @DatabaseField(columnName = "is_viewed")
    public boolean isViewed;

    @DatabaseField(columnName = "is_liked")
    public boolean isLiked;

    @DatabaseField(columnName = "update_at")
    public long updateAt;

    public DiscoverBean(DiscoverDTO discoverDTO) {
        id = discoverDTO.getId();
        categoryId = discoverDTO.getCategoryId();
        name = discoverDTO.getName();
        order = discoverDTO.getOrder();
        image = discoverDTO.getImage();
        // The DTO must carry a video with both hd and sd entries, because the nested constructor
        // reads from each of them.
        video = new DiscoverVideoBean(discoverDTO.getVideo());
        duration = discoverDTO.getDuration();
        tags = discoverDTO.getTags();
        likes = discoverDTO.getLikes();
        views = discoverDTO.getViews();
        // Any value above zero counts as true: 1 gives true, while 0 or a negative value gives
        // false.
        isNew = discoverDTO.getIsNew()>0;
        isViewed = discoverDTO.getIsViewed()>0;
        // An item the DTO already reports as viewed starts with viewWasSent true.
        viewWasSent = isViewed;
        isLiked = discoverDTO.getIsLiked()>0;
        updateAt = discoverDTO.getUpdateAt();
        // Data freshly built from a DTO starts as unmodified locally.
        isChanged = false;
    }

    @Data
    @NoArgsConstructor
    public static class DiscoverVideoBean implements Serializable {
        public DiscoverVideoBean(DiscoverDTO.Video video) {
            hd = video.getHd().getUrl();
            hdSize = video.getHd().getSize();
            sd = video.getSd().getUrl();
            sdSize = video.getSd().getSize();
        }

        private String hd;
        private long hdSize;
        private String sd;
        private long sdSize;
    }

    @Override
    public void setContent(String content) {
    }

    @Override
    public String getContent() {
        // Reads the nested private field directly, which Java allows within the same top-level
        // class; this is the SD URL.
        return video.sd;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String  getContentHd() {
        // HD counterparts of getContent, read through the Lombok getters.
        return video.getHd();
    }

    @Override
    public long getSizeHd() {
        return video.getHdSize();
    }
}
