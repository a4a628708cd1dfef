/*
 * Tracks per-material favourite, new and changed flags plus a date in an ORMLite table keyed by
 * the material id. It has a required foreign link to the subcategory statistic row. Lombok's
 * equals and hashCode here compare every field, subcategory included, unlike the id-only equality
 * of the other beans.
 */
package com.elberex.info.data.beans.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@DatabaseTable
@Builder
@AllArgsConstructor
@EqualsAndHashCode
@NoArgsConstructor
@Getter
@ToString
@Setter
@FieldDefaults(makeFinal = false, level = AccessLevel.PUBLIC)
public class InfoMaterialStatisticBean {
    public static final String IS_FAVORITE = "is_favorite";
    public static final String IS_NEW = "is_new";
    public static final String IS_CHANGED = "is_changed";

    @DatabaseField(columnName = IS_FAVORITE)
    boolean isFavorite;
    @DatabaseField(columnName = IS_NEW)
    public boolean isNew;
    @DatabaseField(columnName = IS_CHANGED)
    public boolean isChanged;
    @DatabaseField
    public long date;

    @DatabaseField(id = true)
    private int id;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
    private InfoSubCategoryStatisticBean subcategory;

    /**
     * Takes only the material's id and the parent statistic; the flags start false and date starts
     * at 0.
     */
    public InfoMaterialStatisticBean(InfoMaterialBean bean, InfoSubCategoryStatisticBean subcategory) {
        this.id = bean.getId();
        this.subcategory = subcategory;
    }
}
