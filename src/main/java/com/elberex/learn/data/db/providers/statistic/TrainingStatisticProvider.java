/*
 * A DAO store for per-training statistics keyed by training id. getOrCreate returns the stored
 * record, or builds a zero-filled one, saves it and returns it.
 */
package com.elberex.learn.data.db.providers.statistic;

import com.elberex.core.services.dto.StatisticItem;
import com.elberex.learn.LearnDao;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.objectstore.DaoExtender;
import com.elberex.objectstore.DaoProvider;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.inject.Inject;

public class TrainingStatisticProvider extends DaoExtender<Integer, TrainingStatistic> {

    @Inject
    public TrainingStatisticProvider(@LearnDao DaoProvider daoProvider) throws SQLException {
        super(daoProvider, TrainingStatistic.class);
    }

    public TrainingStatistic getOrCreate(int trainingId) {
        TrainingStatistic trainingStatistic = getObject(trainingId);
        if (trainingStatistic == null) {
            trainingStatistic = new TrainingStatistic();
            trainingStatistic.setId(trainingId);
            // The capacity argument creates no elements, so the loops must add the zeros. Without
            // them the lists would be empty and get(i) would throw. After filling, weekTime holds
            // 7 zeros (indexes 0..6) and dayTime holds 4 zeros (indexes 0..3).
            ArrayList<Integer> weekTime = new ArrayList<>(7);
            for (int i = 0; i < 7; i++) {
                weekTime.add(0);
            }
            ArrayList<Integer> dayTime = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                dayTime.add(0);
            }
            trainingStatistic.setWeekTime(weekTime);
            trainingStatistic.setDayTime(dayTime);
            // The pdf, link and html entries start as new StatisticItem objects, not null, so
            // readers can use them directly.
            trainingStatistic.setPdf(new StatisticItem());
            trainingStatistic.setLink(new StatisticItem());
            trainingStatistic.setHtml(new StatisticItem());
            // The record is saved before it is returned, so the next call with the same id finds
            // it through getObject instead of building it again.
            addObject(trainingStatistic);
        }
        return trainingStatistic;
    }
}
