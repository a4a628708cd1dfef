/*
 * Stores a discover category row built from a DiscoverCategoryDTO and sorts categories by their
 * order value. The discovers list has no DatabaseField, so it is never written to the table; each
 * instance starts with an empty list.
 */
package com.elberex.discover.data.beans;

import android.support.annotation.NonNull;

import com.elberex.discover.data.dto.get.DiscoverCategoryDTO;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@DatabaseTable
public class DiscoverCategoryBean implements Serializable, Comparable<DiscoverCategoryBean> {
    @DatabaseField(id = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "order")
    private int order;

    @DatabaseField(columnName = "updated_at")
    private long updatedAt;

    private List<DiscoverBean> discovers = new ArrayList<>();

    /**
     * Copies only the four columns, so discovers stays empty.
     */
    public DiscoverCategoryBean(DiscoverCategoryDTO discoverCategoryDTO) {
        id = discoverCategoryDTO.getId();
        name = discoverCategoryDTO.getName();
        order = discoverCategoryDTO.getOrder();
        updatedAt = discoverCategoryDTO.getUpdatedAt();
    }

    @Override
    public int compareTo(@NonNull DiscoverCategoryBean discoverCategoryBean) {
        // Integer.compare cannot overflow the way subtraction can; for orders 2 and 5 it returns a
        // negative value, so lower order sorts first.
        return Integer.compare(order, discoverCategoryBean.order);
    }
}
