/*
 * Maps a subcategory row to a database table, with a required link to its parent category and
 * search support. Lombok generates the accessors, the builder and an all-arguments constructor,
 * and ORMLite maps the fields to table columns.
 */
package com.elberex.info.data.beans.local;

import com.elberex.searchable.Searchable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@ToString
@DatabaseTable
@Setter
@EqualsAndHashCode(exclude = "category")
@Builder
@AllArgsConstructor
public class InfoSubCategoryBean implements Searchable, Serializable {

    /**
     * ORMLite needs a no-argument constructor to build rows it reads. Lombok writes none here
     * because other constructors are declared.
     */
    public InfoSubCategoryBean() {
    }

    @DatabaseField
    public long updatedAt;

    @DatabaseField(id = true)
    public int id;

    @DatabaseField()
    private String title;

    @DatabaseField()
    private int order;

    /**
     * The parent is loaded along with the row. It is left out of equals and hashCode, so two
     * subcategories with equal fields match even under different parent objects.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, dataType = DataType.SERIALIZABLE, canBeNull = false)
    private InfoCategoryBean category;

    /**
     * Copies only id and title and attaches the given category. updatedAt and order stay 0.
     */
    public InfoSubCategoryBean(InfoSubCategoryBean subCategoryBean, InfoCategoryBean infoCategoryBean) {

        this.id = subCategoryBean.id;
        this.category = infoCategoryBean;
        this.title = subCategoryBean.title;
    }

    @Override
    public String[] getSearchContent() {
        // Returns an empty array, so this bean offers no search text.
        return new String[0];
    }
}
