/*
 * ORMLite table row whose primary key is one reward assignment id queued for an is-new report.
 */
package com.elberex.rating.data.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@DatabaseTable
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RewardsIsNewBean
{
    @DatabaseField(id = true)
    private int id;
}
