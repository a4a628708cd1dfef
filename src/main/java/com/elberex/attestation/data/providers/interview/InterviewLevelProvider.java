/*
 * Reads the interview levels from the attestation database, sorted for display.
 */
package com.elberex.attestation.data.providers.interview;

import com.elberex.attestation.data.db.interviews.InterviewLevel;
import com.elberex.attestation.data.dto.tests.InterviewLevelDTO;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Levels that group the interviews.
 */
public class InterviewLevelProvider extends DaoExtender<Integer, InterviewLevel<InterviewLevelDTO>> {

    @Inject
    @SuppressWarnings("unchecked")
    public InterviewLevelProvider(@AttestationDao DaoProvider daoProvider) throws SQLException {
        // InterviewLevel.class is a raw Class, so it is cast through Class<?> to the parameterized
        // type the base class expects; the unchecked warning is suppressed for that cast only.
        super(daoProvider, (Class<InterviewLevel<InterviewLevelDTO>>) (Class<?>) InterviewLevel.class);
    }

    /**
     * All levels in ascending order; empty when the query fails.
     */
    public List<InterviewLevel<InterviewLevelDTO>> getListOrdered() {
        try {
            // Sorted by the order column ascending, so lower values come first.
            return dao.queryBuilder().orderBy("order", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
