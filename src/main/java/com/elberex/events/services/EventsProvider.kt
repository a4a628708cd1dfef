/*
 * Reads event records from the events database, either all of them or narrowed by numeric filter
 * codes, and looks up one event's end date. Both use the injected DAO's query builder on top of a
 * generic extender keyed by Int.
 */
package com.elberex.events.services

import com.elberex.core.services.events.EventDto
import com.elberex.objectstore.DaoExtender
import java.sql.SQLException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsProvider @Inject
@Throws(SQLException::class)
constructor(dao: EventsDao) : DaoExtender<Int, EventDto>(dao, EventDto::class.java) {

    @Throws(SQLException::class)
    fun getList(filters: List<Int>?): List<EventDto>? {
        // Only a null list returns every row. An empty list goes on to the filtered query.
        if (filters == null)
            return list
        val clear = dao.queryBuilder().where()
        // Filters 1 and 2 select the visit type, filters 4 and 3 select the event type
        val leftFlag = filters.contains(2)
        val locationFlag = filters.contains(1)
        val typeFlag = filters.contains(4)
        val typeTypeFlag = filters.contains(3)
        // Example: filters [1, 3] give visit_type = 1 and type = 2. [1, 2, 3, 4] accept both
        // values of each column. [] gives visit_type = 2 and type = 2.
        return clear
                .and(if (locationFlag) {
                    if (leftFlag) {
                        clear.eq("visit_type", 1).or().eq("visit_type", 2)
                    } else clear.eq("visit_type", 1)
                } else {
                    clear.eq("visit_type", 2)
                }, if (typeFlag) {
                    if (typeTypeFlag) {
                        clear.eq("type", 1).or().eq("type", 2)

                    } else clear.eq("type", 1)
                } else {
                    clear.eq("type", 2)
                })
                .query()
    }

    fun getDate(id: Int): Long {
        // Loads only the endDate column of the row with this id. A missing row yields 0.
        val event: EventDto? = dao.queryBuilder()
                .selectColumns("endDate")
                .where()
                .idEq(id)
                .queryForFirst()
        event?.let {
            return@getDate it.endDate
        }
        return 0L
    }

}
