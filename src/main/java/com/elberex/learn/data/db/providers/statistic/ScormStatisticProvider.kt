/*
 * Keeps one ScormStatistic row per training, reached through the inherited getObject and
 * addObject, with the training id used as the row's primary key.
 */
package com.elberex.learn.data.db.providers.statistic

import com.elberex.learn.LearnDao
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider

import java.sql.SQLException

import javax.inject.Inject

class ScormStatisticProvider @Inject @Throws(SQLException::class) constructor(
    @LearnDao daoProvider: DaoProvider
) : DaoExtender<Int, ScormStatistic>(daoProvider, ScormStatistic::class.java) {

    /**
     * Looks the record up by trainingId; when none exists it builds one with that id and stores it
     * before returning, so later calls receive the stored row rather than another new one.
     */
    fun getOrCreate(trainingId: Int): ScormStatistic {
        var scormStatistic: ScormStatistic? = getObject(trainingId)
        if (scormStatistic == null) {
            scormStatistic = ScormStatistic()
            scormStatistic.id = trainingId
            addObject(scormStatistic)
        }
        return scormStatistic
    }
}
