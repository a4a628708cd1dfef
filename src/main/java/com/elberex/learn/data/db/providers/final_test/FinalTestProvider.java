/*
 * Gives FinalTest rows in the learn database Integer keys through the DaoExtender base class,
 * which supplies every read and write because nothing is added here.
 */
package com.elberex.learn.data.db.providers.final_test;

import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Final tests, keyed by the id of their training.
 */
public class FinalTestProvider extends DaoExtender<Integer, FinalTest> {

    @Inject
    public FinalTestProvider(@LearnDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, FinalTest.class);
    }
}
