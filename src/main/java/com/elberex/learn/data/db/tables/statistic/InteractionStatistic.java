/*
 * Persisted completion and score record for one interaction. Its row id is the interaction id, and
 * its material link is a plain int column, not a foreign object. The column name constants are
 * public so other code can use the same names the fields map to.
 */
package com.elberex.learn.data.db.tables.statistic;

import com.elberex.learn.services.api.dto.training_statistic.InteractionStatisticDTO;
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
public class InteractionStatistic {
    public static final String COLUMN_MATERIAL_ID = "materialStatistic_id";
    public static final String COLUMN_COMPLETED = "completed";

    @DatabaseField(id = true)
    public @NonNull
    int id;

    @DatabaseField(columnName = COLUMN_COMPLETED)
    public int completed;

    @DatabaseField
    public int userScores;

    @DatabaseField(columnName = COLUMN_MATERIAL_ID)
    public int materialId;

    public InteractionStatistic(InteractionStatisticDTO dto, @NonNull int materialId) {
        this.id = dto.getId();
        this.completed = dto.getCompleted();
        this.userScores = dto.getUserScores();
        this.materialId = materialId;
    }
    /**
     * Starts a fresh record with nothing completed and a zero score, e.g. (12, 4) gives id 12,
     * material 4, completed 0, score 0.
     */
    public InteractionStatistic(@NonNull int interactionId, int materialId) {
        this.id = interactionId;
        this.materialId = materialId;
        this.completed = 0;
        this.userScores = 0;
    }
}
