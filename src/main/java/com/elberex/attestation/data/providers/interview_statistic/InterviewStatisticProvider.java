/*
 * Stores per-interview statistics through the attestation DAO and finds the rows flagged as
 * changed. getOrCreate hands callers a row to update. hasStatistic and getChangedElements both
 * query the changed column for true, so any row still carrying that flag counts.
 */
package com.elberex.attestation.data.providers.interview_statistic;

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * Interview statistics, keyed by the id of their interview.
 */
public class InterviewStatisticProvider extends DaoExtender<Integer, InterviewStatistic> {

    @Inject
    public InterviewStatisticProvider(@AttestationDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, InterviewStatistic.class);
    }

    /**
     * Returns the stored statistic, or first inserts a new one keyed by the interview id.
     */
    public InterviewStatistic getOrCreate(int interviewId) {
        InterviewStatistic statistic = getObject(interviewId);
        // On a null lookup, a fresh row gets interviewId as its id before addObject, so its stored
        // key matches. The caller gets the instance that was just added.
        if (statistic == null) {
            statistic = new InterviewStatistic();
            statistic.setId(interviewId);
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
    public List<InterviewStatistic> getChangedElements() throws SQLException {
        return dao.queryForEq(InterviewStatistic.CHANGED_COLUMN_NAME, true);
    }
}
