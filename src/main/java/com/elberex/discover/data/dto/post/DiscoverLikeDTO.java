/*
 * OrmLite table row that pairs an item id with a like value; Lombok generates the accessors,
 * equality and both constructors.
 */
package com.elberex.discover.data.dto.post;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@DatabaseTable
public class DiscoverLikeDTO {
    @DatabaseField
    private int id;
    @DatabaseField
    private int like;
}
