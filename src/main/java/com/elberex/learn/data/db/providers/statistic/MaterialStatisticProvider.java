/*
 * A DAO store for per-material statistics, each pointing at a section statistic. getOrCreate
 * chains upward: a missing material record takes its section statistic from
 * SectionStatisticProvider.getOrCreate(sectionId, trainingId) before it is saved.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class MaterialStatisticProvider extends DaoExtender<Integer, MaterialStatistic> {

    private SectionStatisticProvider sectionStatisticProvider;

    @Inject
    public MaterialStatisticProvider(@LearnDao DaoProvider daoProvider, SectionStatisticProvider sectionStatisticProvider) throws SQLException {
        super(daoProvider, MaterialStatistic.class);
        this.sectionStatisticProvider = sectionStatisticProvider;
    }


    public List<MaterialStatistic> getMaterialStatisticBySectionId(int sectionId) {
        try {
            // Matches on the SECTION_STATISTIC_ID column. It returns null when the query throws
            // and an empty list when nothing matches.
            return getDao().queryForEq("SECTION_STATISTIC_ID", sectionId);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * sectionId and trainingId are used only when the record is new. An existing record keeps its
     * current section link, whatever arguments are passed.
     */
    public MaterialStatistic getOrCreate(int id, int sectionId, int trainingId) {
        MaterialStatistic materialStatistic = getObject(id);
        if (materialStatistic == null) {
            materialStatistic = new MaterialStatistic();
            materialStatistic.setId(id);
            // The section statistic is resolved before addObject, so the saved material record
            // already carries its parent reference.
            materialStatistic.setSectionStatistic(sectionStatisticProvider.getOrCreate(sectionId, trainingId));
            addObject(materialStatistic);
        }
        return materialStatistic;
    }
}
