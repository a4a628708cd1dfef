/*
 * Reads attestation test questions through the inherited dao and returns them as QuestionCommon,
 * so callers get the common question type and not the stored entity.
 */
package com.elberex.attestation.data.providers.test;

import com.elberex.attestation.data.db.tests.TestQuestion;
import com.elberex.attestation.data.providers.AttestationDao;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Questions of the attestation tests.
 */
public class TestQuestionProvider extends DaoExtender<Integer, TestQuestion> {

    @Inject
    public TestQuestionProvider(@AttestationDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, TestQuestion.class);
    }

    /**
     * Questions of one test in ascending order; empty when the query fails.
     */
    public List<QuestionCommon> getQuestionsByTestID(int testId) {
        try {
            // Copying into a new ArrayList<QuestionCommon> widens the element type of the query
            // result, which can't be returned as that list type directly.
            return new ArrayList<QuestionCommon>(dao.queryBuilder().orderBy("order", true).where().eq("test_id", testId).query());
        } catch (SQLException e) {
            // As with tests, a failure returns an empty list, which looks the same as a test with
            // no questions.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
