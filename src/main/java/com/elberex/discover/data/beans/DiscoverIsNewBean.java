/*
 * Table holding only ids; because id is the primary key, each id appears once.
 */
package com.elberex.discover.data.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@DatabaseTable
public class DiscoverIsNewBean {
    @DatabaseField(id = true)
    private int id;

    public DiscoverIsNewBean(int id) {
        this.id = id;
    }
}
