/*
 * Stores per-category view state in its own ORMLite table keyed by id, with is_new as a named
 * column and the view time in viewDate. equals and hashCode compare id only, so a record and its
 * updated copy are interchangeable in sets and maps.
 */
package com.elberex.info.data.beans.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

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
public class InfoCategoryStatisticBean {
    public static final String IS_NEW = "is_new";

    @DatabaseField(columnName = IS_NEW)
    boolean isNew;
    @DatabaseField
    long viewDate;
    /**
     * This field stays private despite the public field defaults, so outside code reaches it
     * through the generated getter and setter.
     */
    @DatabaseField(id = true)
    private int id;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || (getClass() != obj.getClass()))
            return false;
        InfoCategoryStatisticBean that = (InfoCategoryStatisticBean) obj;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
