/*
 * An ORMLite table whose only column is an integer primary key, so each id is stored at most once.
 * Lombok generates both constructors, the accessors, equals/hashCode and toString.
 */
package com.elberex.learn.data.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@DatabaseTable
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Data
public class LearnIsNewBean {

    @DatabaseField(id = true)
    private int id;

}
