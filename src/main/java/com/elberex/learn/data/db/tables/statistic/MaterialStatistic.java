/*
 * Persisted time spent on one material, stored under the material's id and linked by foreign key
 * to its SectionStatistic, which ORMLite loads fully on read.
 */
package com.elberex.learn.data.db.tables.statistic;

import com.elberex.learn.services.api.dto.training_statistic.MaterialStatisticDTO;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@DatabaseTable
@Data
@NoArgsConstructor
@RequiredArgsConstructor
public class MaterialStatistic {
    /**
     * Column holding the parent section id, public so other code can refer to it.
     */
    public static final String SECTION_ID = "SECTION_STATISTIC_ID";

    @DatabaseField(id = true)
    public @NonNull
    int id;

    @DatabaseField
    public int userDuration;

    @DatabaseField(foreign = true, canBeNull = false, foreignAutoRefresh = true, columnName = SECTION_ID)
    public @NonNull
    SectionStatistic sectionStatistic;


    /**
     * The parent section comes from the caller and is stored as given.
     */
    public MaterialStatistic(MaterialStatisticDTO dto, SectionStatistic sectionStatistic) {
        this.id = dto.getId();
        this.userDuration = dto.getUserDuration();
        this.sectionStatistic = sectionStatistic;
    }
}
