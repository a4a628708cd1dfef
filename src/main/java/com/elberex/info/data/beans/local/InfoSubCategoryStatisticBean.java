/*
 * Maps a subcategory statistics row keyed by id to a table, tied to a required category statistics
 * row that ORMLite loads with it.
 */
package com.elberex.info.data.beans.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
@Builder
@DatabaseTable
@NoArgsConstructor
@Setter
public class InfoSubCategoryStatisticBean {

    @DatabaseField(id = true)
    @NonNull
    private int id;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = false)
    @NonNull
    private InfoCategoryStatisticBean category;

    // Unlike the setters, this constructor does not reject a null category.
    public InfoSubCategoryStatisticBean(int id, InfoCategoryStatisticBean category) {
        this.id = id;
        this.category = category;
    }

}
