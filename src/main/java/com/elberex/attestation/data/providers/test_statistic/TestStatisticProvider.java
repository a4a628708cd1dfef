/*
 * Stores per-test statistics through the attestation DAO and finds the rows flagged as changed.
 * getOrCreate hands callers a row to update. hasStatistic and getChangedElements both query
 * TestStatisticCommon's changed column for true, so any row still carrying that flag counts.
 */
package com.elberex.attestation.data.providers.test_statistic;

import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.finaltest.data.common.TestStatisticCommon;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * Test statistics, keyed by the id of their test.
 */
public class TestStatisticProvider extends DaoExtender<Integer, TestStatistic> {

    @Inject
    public TestStatisticProvider(@AttestationDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, TestStatistic.class);
    }

    /**
     * Returns the stored statistic, or first inserts a new one keyed by the test id.
     */
    public TestStatistic getOrCreate(int testId) {
        TestStatistic statistic = getObject(testId);
        // On a null lookup, a fresh row gets testId as its id before addObject, so its stored key
        // matches. The caller gets the instance that was just added.
        if (statistic == null) {
            statistic = new TestStatistic();
            statistic.setId(testId);
            addObject(statistic);
        }
        return statistic;
    }

    public boolean hasStatistic() {
        try {
            // A failed query is printed and answers false, the same answer as having no changed
            // rows.
            return getChangedElements().size() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike hasStatistic, this lets the SQLException reach the caller.
     */
    public List<TestStatistic> getChangedElements() throws SQLException {
        return dao.queryForEq(TestStatisticCommon.CHANGED_COLUMN_NAME, true);
    }
}
