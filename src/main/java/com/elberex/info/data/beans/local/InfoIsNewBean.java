/*
 * Maps a row of an ORMLite table keyed by an int id with a named type column; the generated equals
 * and hashCode compare both type and id, not id alone.
 */
package com.elberex.info.data.beans.local;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Setter
@EqualsAndHashCode
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
@AllArgsConstructor
@DatabaseTable
@Getter
public class InfoIsNewBean {
    public static final String TYPE = "type";

    @DatabaseField(columnName = TYPE)
    private String type;
    @DatabaseField(id = true)
    private int id;
}
