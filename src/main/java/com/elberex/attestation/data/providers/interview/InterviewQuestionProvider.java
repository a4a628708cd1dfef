/*
 * Fetches the questions of one interview from the attestation database in display order, and falls
 * back to an empty list on database errors.
 */
package com.elberex.attestation.data.providers.interview;

import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Questions of the interviews.
 */
public class InterviewQuestionProvider extends DaoExtender<Integer, InterviewQuestion> {

    @Inject
    public InterviewQuestionProvider(@AttestationDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, InterviewQuestion.class);
    }

    /**
     * Questions of one interview in ascending order; empty when the query fails.
     */
    public List<InterviewQuestion> getQuestionsByInterviewID(int interviewId) {
        try {
            // The ordering is set before the filter on the interview id column, and the builder
            // combines both into one query, so the questions come back already sorted.
            return dao.queryBuilder().orderBy("order", true)
                    .where().eq(InterviewQuestion.COLUMN_INTERVIEW_ID, interviewId).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
