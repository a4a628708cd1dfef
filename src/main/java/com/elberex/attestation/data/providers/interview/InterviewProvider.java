/*
 * Looks up interviews in the attestation database one level at a time, sorted by their order
 * column.
 */
package com.elberex.attestation.data.providers.interview;

import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Interviews (surveys), keyed by interview id.
 */
public class InterviewProvider extends DaoExtender<Integer, Interview> {

    @Inject
    public InterviewProvider(@AttestationDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, Interview.class);
    }

    /**
     * Interviews of one level in ascending order; empty when the query fails.
     */
    public List<Interview> getListByLevelId(int levelId) {
        try {
            // Filters on the level_id column; a level with no interviews yields an empty list,
            // just as a failed query does.
            return dao.queryBuilder().orderBy("order", true).where().eq("level_id", levelId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
