/*
 * Caches one material as an ORMLite row keyed by id and linked to its subcategory through a
 * required foreign column that is loaded automatically on query. Instances are built from a
 * MaterialDTO, or as an id-only copy pointed at a given subcategory. Image and attachment are
 * stored serialized. Equality uses id only, and the search content is the title plus the short
 * description.
 */
package com.elberex.info.data.beans.local;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.info.data.beans.requests.get.dto.MaterialDTO;
import com.elberex.searchable.Searchable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@DatabaseTable
@NoArgsConstructor
@Getter
@Setter
@ToString
public class InfoMaterialBean implements Searchable, Serializable {

    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    private String title;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Image image;
    @DatabaseField
    private String description;
    @DatabaseField
    private String shortDescription;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ApiFile attachment;
    @DatabaseField
    private int order;
    @DatabaseField
    private long size;
    @DatabaseField
    public long updatedAt;
    @DatabaseField @Deprecated
    boolean isChanged;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false, dataType = DataType.SERIALIZABLE)
    @NonNull
    private InfoSubCategoryBean subcategory;

    /**
     * Copies only the id from bean and takes the given subcategory; title, image and every other
     * field stay at their Java defaults (null or zero).
     */
    public InfoMaterialBean(InfoMaterialBean bean, InfoSubCategoryBean subcategory) {
        this.id = bean.id;
        this.subcategory = subcategory;
    }

    public InfoMaterialBean(MaterialDTO dto, boolean isChanged, InfoSubCategoryBean subcategory) {
        this.id = dto.getId();
        this.title = dto.getTitle();
        this.image = dto.getImage();
        // The DTO's description goes to shortDescription and its content to description, so the
        // two names swap meaning between the DTO and this bean.
        this.shortDescription = dto.getDescription();
        this.description = dto.getContent();
        this.attachment = dto.getAttachment();
        this.order = dto.getOrder();
        this.size = dto.getSize();
        this.updatedAt = dto.getUpdatedAt();
        this.isChanged = isChanged;
        this.subcategory = subcategory;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || (getClass() != obj.getClass()))
            return false;
        InfoMaterialBean that = (InfoMaterialBean) obj;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String[] getSearchContent() {
        // Either entry is null when that field was never set, for example after the id-only
        // constructor.
        return new String[]{title, shortDescription};
    }
}
