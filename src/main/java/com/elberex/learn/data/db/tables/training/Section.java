/*
 * Describes a training section as a database row that belongs to one Training. The constructor
 * copies a server SectionDTO into the row. It keeps the task texts in a serialized list and stores
 * only the number of materials, not the materials themselves.
 */
package com.elberex.learn.data.db.tables.training;

import com.elberex.core.data.api.dto.training.SectionDTO;
import com.elberex.core.data.db.tables.training.Training;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@DatabaseTable
@Data
@EqualsAndHashCode(exclude = "training")
@NoArgsConstructor
public class Section implements Serializable {
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TASKS = "tasks";
    public static final String COLUMN_TRAINING = "training_id";

    @DatabaseField(id = true)
    public int id;

    @DatabaseField(columnName = COLUMN_NAME)
    public String name;

    /**
     * ORMLite stores the whole list in one column as serialized bytes, which is why the field is a
     * concrete ArrayList.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = COLUMN_TASKS)
    public ArrayList<String> tasks;

    @DatabaseField
    public int materialsCount;

    @DatabaseField
    public int order;

    /**
     * The foreign key is required, and without autoRefresh a loaded section holds a Training with
     * only its id filled in.
     */
    @DatabaseField(canBeNull = false, columnName = COLUMN_TRAINING, foreign = true)
    public Training training;

    public Section(SectionDTO sectionDTO, Training training) {
        this.id = sectionDTO.getId();
        this.name = sectionDTO.getName();
        // The tasks are copied into a new ArrayList so the stored value has the serializable type
        // the column expects.
        this.tasks = new ArrayList<>(sectionDTO.getTasks());
        this.training = training;
        // Only the count is kept here. A null material list counts as 0.
        if (sectionDTO.getMaterials() != null)
            this.materialsCount = sectionDTO.getMaterials().size();
        else this.materialsCount = 0;
        this.order = sectionDTO.getOrder();
    }
}
