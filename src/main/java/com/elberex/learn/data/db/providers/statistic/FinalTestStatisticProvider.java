/*
 * Keeps final test statistics with the training id as their key. getOrCreate returns the stored
 * row or first inserts a new one, while hasStatistic and getChangedElements look only at rows
 * whose changed column is true.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.finaltest.data.common.TestStatisticCommon;
import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * Final test statistics, keyed by the id of their training.
 */
public class FinalTestStatisticProvider extends DaoExtender<Integer, FinalTestStatistic> {

    @Inject
    public FinalTestStatisticProvider(@LearnDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, FinalTestStatistic.class);
    }

    /**
     * Returns the stored statistic, or first inserts a new one keyed by the training id.
     */
    public FinalTestStatistic getOrCreate(int trainingId) {
        FinalTestStatistic statistic = getObject(trainingId);
        // A null result means this training has no row yet. The new row takes the training id as
        // its own id, so later getObject calls with that training id find it.
        if (statistic == null) {
            statistic = new FinalTestStatistic(new Training(trainingId));
            statistic.setId(trainingId);
            addObject(statistic);
        }
        return statistic;
    }

    public boolean hasStatistic() {
        try {
            // A failed query counts as having no statistic, so this returns false.
            return getChangedElements().size() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<FinalTestStatistic> getChangedElements() throws SQLException {
        // Selects the rows whose changed flag is true, through the inherited dao.
        return dao.queryForEq(TestStatisticCommon.CHANGED_COLUMN_NAME, true);
    }
}
