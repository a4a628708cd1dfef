/*
 * Reads the test levels from the attestation database, sorted by their order column.
 */
package com.elberex.attestation.data.providers.test;

import com.elberex.attestation.data.db.tests.TestLevel;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Levels that group the attestation tests.
 */
public class TestLevelProvider extends DaoExtender<Integer, TestLevel> {

    @Inject
    public TestLevelProvider(@AttestationDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, TestLevel.class);
    }

    /**
     * All levels in ascending order; empty when the query fails.
     */
    public List<TestLevel> getListOrdered() {
        try {
            // A failed query is logged and yields a new empty list, so callers get a list either
            // way.
            return dao.queryBuilder().orderBy("order", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
