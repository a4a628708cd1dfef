/*
 * Reads attestation tests through the inherited dao, keyed by integer id. The constructor gives
 * the base class the entity class. getListByLevelId returns one level's tests in their stored
 * order.
 */
package com.elberex.attestation.data.providers.test;

import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.dto.tests.AttestationItemDTO;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Attestation tests, keyed by test id.
 */
public class TestProvider extends DaoExtender<Integer, Test<AttestationItemDTO>> {

    @Inject
    @SuppressWarnings("unchecked")
    public TestProvider(@AttestationDao DaoProvider daoProvider) throws SQLException {
        // A class literal can't carry the DTO type argument, so the raw Test.class is cast through
        // Class<?> into Class<Test<AttestationItemDTO>>. The unchecked warning for this is
        // suppressed above.
        super(daoProvider, (Class<Test<AttestationItemDTO>>) (Class<?>) Test.class);
    }

    /**
     * Tests of one level in ascending order; empty when the query fails.
     */
    public List<Test<AttestationItemDTO>> getListByLevelId(int levelId) {
        try {
            // The query sorts on the order column and filters on level_id. Example: levelId 3
            // gives the rows whose level_id is 3, lowest order first.
            return dao.queryBuilder().orderBy("order", true).where().eq("level_id", levelId).query();
        } catch (SQLException e) {
            // The failure is only printed, so callers can't tell a failed query from a level with
            // no tests.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
