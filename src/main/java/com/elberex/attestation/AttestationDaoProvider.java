/*
 * Defines the attestation module's local database on top of the shared DAO provider base: its
 * name, version and the entity classes that become its tables. AttestationModule creates it as the
 * @AttestationDao binding, and the level, interview and question providers query it through
 * DaoExtender.
 */
package com.elberex.attestation;

import android.content.Context;

import com.elberex.attestation.data.beans.AttestationIsCheckedBean;
import com.elberex.attestation.data.beans.AttestationIsNewBean;
import com.elberex.attestation.data.beans.competencies.CompetenciesIsNewBean;
import com.elberex.attestation.data.db.competencies.CompetenciesTest;
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.interviews.InterviewLevel;
import com.elberex.attestation.data.db.interviews.InterviewQuestion;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.db.tests.TestLevel;
import com.elberex.attestation.data.db.tests.TestQuestion;
import com.elberex.objectstore.AndroidDaoProvider;

import javax.inject.Inject;

/**
 * The attestation database: tests, interviews, competencies, their statistics and marks.
 */
public class AttestationDaoProvider extends AndroidDaoProvider {

    @Inject
    public AttestationDaoProvider(Context context) {
        // Passes the database name attestation, a null argument and version 1 to the base
        // constructor.
        super(context, "attestation", null, 1);
    }

    @Override
    protected Class<?>[] getTables() {
        // These thirteen entity classes are the ones this provider registers, including
        // InterviewLevel, Interview, InterviewQuestion and TestLevel, which the providers in this
        // package read.
        return new Class<?>[]{TestLevel.class, Test.class, TestQuestion.class, TestStatistic.class,
                InterviewLevel.class, Interview.class, InterviewQuestion.class, InterviewStatistic.class,
                AttestationIsNewBean.class, AttestationIsCheckedBean.class,
                CompetenciesTest.class, CompetenciesTestStatistic.class, CompetenciesIsNewBean.class};
    }
}
