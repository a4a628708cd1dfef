/*
 * Persisted section-level statistic, the middle link of the chain: it points to its
 * TrainingStatistic by foreign key, and MaterialStatistic rows point to it in turn.
 */
package com.elberex.learn.data.db.tables.statistic;

import com.elberex.learn.services.api.dto.training_statistic.SectionStatisticDTO;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@DatabaseTable
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SectionStatistic {
    public static final String TRAINING_STATISTIC_ID = "TRAINING_STATISTIC_ID";

    @DatabaseField(id = true)
    @NonNull
    int id;

    @DatabaseField(foreign = true, canBeNull = false, foreignAutoRefresh = true, columnName = TRAINING_STATISTIC_ID)
    public @NonNull
    TrainingStatistic trainingStatistic;

    /**
     * Only the id is taken from the DTO; the parent comes from the caller.
     */
    public SectionStatistic(SectionStatisticDTO dto, TrainingStatistic trainingStatistic) {
        this.id = dto.getId();
        this.trainingStatistic = trainingStatistic;
    }
}
