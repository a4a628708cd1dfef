/*
 * Declares the object-store database for the learning module: it names the store "learn_module" at
 * schema version 29 and lists the thirteen entity classes that get tables there, covering
 * categories, trainings, sections, materials, interactions, final tests, their statistics and the
 * "is new" flags. Injection supplies the application context passed to AndroidDaoProvider.
 */
package com.elberex.learn;

import android.content.Context;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.data.db.tables.training.TrainingCategory;
import com.elberex.learn.data.beans.LearnIsNewBean;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.InteractionStatistic;
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic;
import com.elberex.learn.data.db.tables.statistic.ScormStatistic;
import com.elberex.learn.data.db.tables.statistic.SectionStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.learn.data.db.tables.training.Interaction;
import com.elberex.learn.data.db.tables.training.Material;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.objectstore.AndroidDaoProvider;
import com.elberex.screens.android.di.AppContext;

import javax.inject.Inject;

public class LearnDaoProvider extends AndroidDaoProvider {
    @Inject
    public LearnDaoProvider(@AppContext Context context) {
        // The name and version 29 are passed to AndroidDaoProvider; the third argument is null.
        super(context, "learn_module", null, 29);
    }

    /**
     * A new entity class in this module needs an entry in this list to get a table.
     */
    @Override
    protected Class<?>[] getTables() {
        return new Class[]{
                TrainingCategory.class,
                Training.class,
                Section.class,
                Material.class,
                Interaction.class,
                FinalTest.class,
                FinalTestStatistic.class,
                InteractionStatistic.class,
                MaterialStatistic.class,
                SectionStatistic.class,
                TrainingStatistic.class,
                LearnIsNewBean.class,
                ScormStatistic.class
        };
    }
}
