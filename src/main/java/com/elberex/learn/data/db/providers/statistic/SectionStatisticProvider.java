/*
 * Reads and creates section statistic rows in the learn database. A new row is only stored after
 * the training statistic it hangs under has been fetched or created, so the parent is in hand
 * before the child is added. Lookups by training match on the training-statistic column.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.SectionStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Section statistics, each under the statistic of its training.
 */
public class SectionStatisticProvider extends DaoExtender<Integer, SectionStatistic> {

    /**
     * Source of the parent row that each new section statistic is linked to.
     */
    private final TrainingStatisticProvider trainingStatisticProvider;

    @Inject
    public SectionStatisticProvider(@LearnDao DaoProvider daoProvider, TrainingStatisticProvider trainingStatisticProvider) throws SQLException {
        super(daoProvider, SectionStatistic.class);
        this.trainingStatisticProvider = trainingStatisticProvider;
    }

    /**
     * A new row is linked to the training statistic from trainingStatisticProvider.getOrCreate.
     */
    public SectionStatistic getOrCreate(int sectionId, int trainingId) {
        SectionStatistic sectionStatistic = getObject(sectionId);
        // A missing row is created on first access, so for any section id the caller gets a row
        // back.
        if (sectionStatistic == null) {
            sectionStatistic = new SectionStatistic(sectionId, trainingStatisticProvider.getOrCreate(trainingId));
            addObject(sectionStatistic);
        }
        return sectionStatistic;
    }

    public List<SectionStatistic> getSectionStatisticByTrainingId(int trainingId) {
        try {
            return dao.queryForEq(SectionStatistic.TRAINING_STATISTIC_ID, trainingId);
        } catch (SQLException e) {
            // A failed query is logged and yields an empty list rather than throwing, so callers
            // cannot tell a failure from a training with no sections.
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
