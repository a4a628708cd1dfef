/*
 * Reads and updates Training rows through the inherited dao, filtering by category, id, new flag,
 * download status and file sizes and ordering by the order column descending. Several queries
 * select only a few columns, so the Training objects they return carry just those fields and the
 * rest keep their defaults. Every query catches SQLException, prints it and falls back to 0,
 * false, null or an empty list instead of throwing. Tag lists come from counting tags across
 * trainings and ranking them by how often they occur.
 */
package com.elberex.learn.data.db.providers.training

import com.elberex.core.data.common.TestSettings
import com.elberex.core.data.db.tables.training.Training
import com.elberex.downloadable.DownloadStatus
import com.elberex.learn.LearnDao
import com.elberex.learn.data.beans.Tag
import com.elberex.objectstore.DaoExtender
import com.elberex.objectstore.DaoProvider

import java.sql.SQLException
import java.util.TreeMap

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrainingProvider @Inject @Throws(SQLException::class) constructor(
    @LearnDao daoProvider: DaoProvider
) : DaoExtender<Int, Training>(daoProvider, Training::class.java) {

    /**
     * Pairs a tag with its occurrence count so getSortedTags can keep its list ordered by count.
     */
    inner class OrderedTag(
        val order: Int,
        val value: String
    )

    /**
     * Counts rows whose is_new flag is true; the database returns a Long, which is narrowed to
     * Int.
     */
    val countNewAllTrainings: Int
        get() {
            try {
                val where = dao.queryBuilder().where()
                return where.eq("is_new", true).countOf().toInt()
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            return 0
        }

    /**
     * Omits the download columns, so these lightweight objects suit list display but not download
     * handling.
     */
    val previewList: List<Training>
        get() {
            try {
                return dao.queryBuilder()
                    .selectColumns(
                        "id", "image", "is_new", "name", "CATEGORY_ID",
                        "html", "pdf", "url", "scorm", "test_settings", "tags"
                    )
                    .orderBy("order", false)
                    .query()
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            return emptyList<Training>()
        }

    /**
     * Keeps trainings with a positive size in either quality; a training whose sdSize and hdSize
     * are both 0 is left out.
     */
    val downloadsList: List<Training>
        get() {
            try {
                return dao.queryBuilder()
                    .orderBy("order", false)
                    .where()
                    .gt("sdSize", 0)
                    .or()
                    .gt("hdSize", 0)
                    .query()
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            return emptyList<Training>()
        }

    /**
     * Only fullSize is selected, so callers can total the space used by downloaded trainings.
     */
    val downloadedTrainings: List<Training>
        get() {
            try {
                return dao.queryBuilder()
                    .selectColumns("fullSize")
                    .where()
                    .eq("download_status", DownloadStatus.DOWNLOADED.toString())
                    .query()
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            return emptyList<Training>()
        }

    /**
     * Returns a mutable ArrayList when the query fails.
     */
    fun getTrainingsByCategoryId(categoryId: Int): List<Training> {
        try {
            val trainingQueryBuilder = dao.queryBuilder()
            trainingQueryBuilder.where().eq("CATEGORY_ID", categoryId)
            trainingQueryBuilder.orderBy("order", false)
            return trainingQueryBuilder.query()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return ArrayList()
    }

    /**
     * Loads the whole row just to test presence; isExists answers the same question with idExists.
     */
    fun hasTraining(trainingId: Int): Boolean {
        try {
            val training = dao.queryForId(trainingId)
            return training != null
        } catch (e: SQLException) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * The return inside apply leaves the method with testSettings; when no row matches,
     * queryForFirst yields null and control falls through to return null.
     */
    fun getTrainingSettings(id: Int): TestSettings? {
        try {
            dao.queryBuilder()
                .selectColumns("test_settings")
                .where()
                .eq("id", id)
                .queryForFirst()?.apply {
                    return testSettings
                }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Same pattern as getTrainingSettings, fetching only the name column.
     */
    fun getTrainingName(id: Int): String? {
        try {
            dao.queryBuilder()
                .selectColumns("name")
                .where()
                .idEq(id)
                .queryForFirst()?.apply {
                    return name
                }
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    fun isExists(id: Int): Boolean {
        try {
            return dao.idExists(id)
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Writes only download_status for the row whose id matches training.id; other columns stay
     * unchanged, and nothing happens if no row has that id.
     */
    fun updateDownloadStatus(training: Training) {
        try {
            val updateBuilder = dao.updateBuilder()
            updateBuilder.updateColumnValue("download_status", training.downloadStatus)
            updateBuilder.where().idEq(training.id)
            updateBuilder.update()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

    }

    /**
     * Selects the id, the name and both downloadable columns.
     */
    fun getDownloadsForTraining(trainingId: Int): Training? {
        try {
            return dao.queryBuilder()
                .selectColumns("id", "name", "hdDownloadable", "sdDownloadable")
                .where().idEq(trainingId).queryForFirst()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    fun getTrainingPresentationDownloadable(trainingId: Int): Training? {
        try {
            return dao.queryBuilder()
                .selectColumns(
                    "id", "name", "sdSize", "hdSize", "hdDownloadable", "sdDownloadable",
                    "html", "scorm"
                )
                .where().idEq(trainingId).queryForFirst()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * A categoryId of 0 or below skips the where clause, so tags from every training are counted;
     * the empty filter keeps all tags.
     */
    fun getTrainingsTags(categoryId: Int): List<Tag> {
        try {
            val queryBuilder = dao.queryBuilder().selectColumns("tags")
            if (categoryId > 0) {
                queryBuilder.where().eq("CATEGORY_ID", categoryId)
            }
            queryBuilder.orderBy("order", false)
            val trainings = queryBuilder.query()
            return getSortedTags(trainings,"")
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return emptyList<Tag>()
    }

    /**
     * Returns distinct tags ordered by how many trainings carry them, most frequent first, with
     * equal counts in alphabetical order.
     */
    fun getSortedTags(trainings: List<Training>, filter:String): List<Tag> {
        val sortedTags = ArrayList<Tag>()
        // The TreeMap iterates tags in string order, and that order is what breaks ties later.
        val tagsCounter = TreeMap<String, Int>(Comparator { o1, o2 -> o1.compareTo(o2) })

        for (training in trainings) {
            val tagsInString = training.tags
            if (tagsInString == null || tagsInString.isEmpty()) {
                continue
            }

            for (tag in tagsInString) {
                // A non-empty filter keeps only tags containing it, compared case-insensitively.
                if (filter.isNotEmpty() && !tag.toLowerCase().contains(filter.toLowerCase())) continue
                val tagCount = tagsCounter[tag]
                if (tagCount == null) {
                    tagsCounter[tag] = 1
                } else {
                    tagsCounter[tag] = tagCount + 1
                }
            }
        }

        // ordered and sortedTags receive inserts at the same index, so they stay parallel.
        // Example: counts a=1, b=3, c=3 insert a at 0, then b at 0 and c at 1, giving b, c, a.
        val ordered = ArrayList<OrderedTag>()

        for ((key, value) in tagsCounter) {
            val tag = OrderedTag(value, key)
            val index = index(value, ordered)
            ordered.add(index, tag)
            sortedTags.add(index, Tag.tag(tag.value))
        }

        return sortedTags
    }

    /**
     * Returns the first position whose count is strictly lower, placing a new tag after all tags
     * with an equal or higher count; it returns the list size when there is none.
     */
    private fun index(order: Int, tags: List<OrderedTag>): Int {
        val size = tags.size

        for (i in 0 until size) {
            if (order > tags[i].order) {
                return i
            }
        }

        return tags.size
    }

    /**
     * Runs the same query as getTrainingsByCategoryId but returns an immutable emptyList on
     * failure.
     */
    fun getTrainingItemsByCategoryId(categoryId: Int): List<Training> {
        try {
            val trainingQueryBuilder = dao.queryBuilder()
            trainingQueryBuilder.where().eq("CATEGORY_ID", categoryId)
            trainingQueryBuilder.orderBy("order", false)
            return trainingQueryBuilder.query()
        } catch (e: SQLException) {
            e.printStackTrace()
        }

        return emptyList<Training>()
    }
}
