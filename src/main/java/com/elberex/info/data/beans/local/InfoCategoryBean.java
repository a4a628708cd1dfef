/*
 * Maps a cached category to an ORMLite table keyed by id. Lombok generates accessors, a builder
 * and constructors, while the hand-written five-argument constructor fills only id, title, color,
 * image folder and order. Image and Html are stored as serialized blobs. The explicit setter keeps
 * the download status non-null. Equality and hashing use id alone, so copies loaded at different
 * times compare equal.
 */
package com.elberex.info.data.beans.local;

import com.elberex.core.data.api.Html;
import com.elberex.core.data.api.Image;
import com.elberex.downloadable.DownloadStatus;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@DatabaseTable
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@ToString
@Setter
@FieldDefaults(makeFinal = false, level = AccessLevel.PUBLIC)
public class InfoCategoryBean implements Serializable {
    /**
     * These are public so the column names given to the annotations can also be used when querying
     * this table by column.
     */
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_HTML = "html";
    public static final String COLUMN_FULL_SIZE = "fullSize";
    public static final String COLUMN_DOWNLOAD_STATUS = "downloadStatus";
    public static final String COLUMN_NEW_COUNT = "newCount";

    @DatabaseField(id = true)
    int id;
    @DatabaseField(columnName = COLUMN_TITLE)
    String title;
    @DatabaseField
    String description;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    Image image;
    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = COLUMN_HTML)
    Html html;
    @DatabaseField
    int order;
    @DatabaseField
    long updatedAt;
    @DatabaseField
    int color;
    @DatabaseField
    int imageFolder;
    @DatabaseField boolean isNew = false;
    @DatabaseField boolean isChanged;
    @DatabaseField(columnName = COLUMN_FULL_SIZE)
    long fullSize;
    /**
     * The NONE default holds for the no-args and five-argument constructors; the builder and
     * all-args constructor pass their own value, so only setDownloadStatus turns null into NONE.
     */
    @DatabaseField(columnName = COLUMN_DOWNLOAD_STATUS) DownloadStatus downloadStatus = DownloadStatus.NONE;
    @DatabaseField(columnName = COLUMN_NEW_COUNT)
    int newCount;

    public InfoCategoryBean(int id, String title, int imageFolder, int color, int order) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.imageFolder = imageFolder;
        this.order = order;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        if (downloadStatus == null)
            downloadStatus = DownloadStatus.NONE;
        this.downloadStatus = downloadStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || (getClass() != obj.getClass()))
            return false;
        InfoCategoryBean that = (InfoCategoryBean) obj;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
