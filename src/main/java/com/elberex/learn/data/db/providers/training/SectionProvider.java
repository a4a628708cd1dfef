/*
 * Reads training sections from the learn database. One query returns a training's sections sorted
 * ascending by the order column, and a key lookup returns a single section.
 */
package com.elberex.learn.data.db.providers.training;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Sections of the trainings, listed in display order.
 */
public class SectionProvider extends DaoExtender<Integer, Section> {

    @Inject
    public SectionProvider(@LearnDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, Section.class);
    }

    public List<Section> getSectionsByTrainingId(int trainingId) {
        try {
            // The database does the sorting, so the list arrives in display order.
            return dao.queryBuilder().orderBy("order", true)
                    .where().eq(Section.COLUMN_TRAINING, trainingId).query();
        } catch (SQLException e) {
            // On a query failure the error is logged and an empty list is returned, so callers
            // never receive null here.
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The section with its id and its training's id loaded.
     */
    public Section getSectionsPreview(int sectionId) {
        return getObject(sectionId);
    }
}
