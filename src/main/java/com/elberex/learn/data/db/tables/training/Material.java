/*
 * Describes one stored training video as a database row and exposes it to the video screens
 * through the VideoContent interface. The constructor copies a server MaterialDTO into the row,
 * flattening its optional SD and HD entries into one TrainingVideo of URLs and one TrainingSize of
 * byte sizes. The getters then hand the SD or HD URL and size to the player, and compareTo sorts
 * materials by their order field.
 */
package com.elberex.learn.data.db.tables.training;

import com.elberex.core.data.api.dto.training.MaterialDTO;
import com.elberex.core.data.api.dto.training.TrainingSize;
import com.elberex.learn.screens.base_video.VideoContent;
import com.elberex.learn.services.api.dto.training.TrainingVideo;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@DatabaseTable
@Data
@EqualsAndHashCode(exclude = "section")
public class Material implements VideoContent, Comparable<Material> {
    public static final String COLUMN_NAME = "name";
    public static final String SECTION_ID = "SECTION_ID";

    @DatabaseField(id = true)
    public int id;

    @DatabaseField
    public String name;

    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    public TrainingVideo video;

    @DatabaseField
    public int duration;

    @DatabaseField(canBeNull = true, dataType = DataType.SERIALIZABLE)
    public TrainingSize materialSize;

    @DatabaseField
    public int order;

    /**
     * Each material must belong to a section, and ORMLite loads the whole Section row when a
     * material is read, not just its id.
     */
    @DatabaseField(columnName = SECTION_ID, foreign = true, foreignAutoRefresh = true, canBeNull = false)
    public Section section;

    @DatabaseField(canBeNull = true)
    public int lastWatchMoment;

    /**
     * Builds a row from a server DTO. A missing video, or a missing SD or HD entry, leaves that
     * URL null and that size 0 rather than failing.
     */
    public Material(MaterialDTO materialDTO, Section section) {
        this.id = materialDTO.getId();
        this.name = materialDTO.getName();

        long sdSize = 0;
        String sdVideo = null;
        long hdSize = 0;
        String hdVideo = null;

        if (materialDTO.getVideo() != null) {
            if (materialDTO.getVideo().getSd() != null) {
                sdVideo = materialDTO.getVideo().getSd().getUrl();
                sdSize = materialDTO.getVideo().getSd().getSize();
            }
            if (materialDTO.getVideo().getHd() != null) {
                hdVideo = materialDTO.getVideo().getHd().getUrl();
                hdSize = materialDTO.getVideo().getHd().getSize();
            }
        }
        // Both holders are created even when the DTO has no video, so video and materialSize are
        // non-null on objects built here.
        this.video = new TrainingVideo(sdVideo, hdVideo);
        this.materialSize = new TrainingSize(sdSize, hdSize);
        this.order = materialDTO.getOrder();
        this.duration = materialDTO.getDuration();
        this.section = section;
        // A newly built material starts with no saved playback position.
        this.lastWatchMoment = 0;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getContent() {
        // The SD URL is the default content. The HD variant is exposed separately through
        // getContentHd.
        return video.getSd();
    }

    @Override
    public void setContent(String content) {
    }


    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getContentHd() {
        return video.getHd();
    }

    @Override
    public long getSizeHd() {
        return materialSize.getHd();
    }

    @Override
    public long getSize() {
        return materialSize.getSd();
    }


    @Override
    public int compareTo(Material material) {
        // Sorts ascending by order. For example, order 2 sorts before order 5, and equal orders
        // compare as 0.
        return Integer.valueOf(order).compareTo(Integer.valueOf(material.getOrder()));
    }
}
