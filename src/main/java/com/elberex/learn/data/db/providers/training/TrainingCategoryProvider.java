/*
 * Binds TrainingCategory rows in the learn database to the DaoExtender base with Integer keys; no
 * methods are added, so every lookup and write comes from the base class.
 */
package com.elberex.learn.data.db.providers.training;

import com.elberex.core.data.db.tables.training.TrainingCategory;
import com.elberex.learn.LearnDao;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Training categories, keyed by their server id.
 */
public class TrainingCategoryProvider extends DaoExtender<Integer, TrainingCategory> {

    @Inject
    public TrainingCategoryProvider(@LearnDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, TrainingCategory.class);
    }
}
