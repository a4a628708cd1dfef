/*
 * Model for one entry in a mixed list; the type constant says which of row, tags or training is
 * filled, and each factory method sets that pairing and leaves the other fields null.
 */
package com.elberex.learn.data.beans

class LearnItem(val type: Int, val tags: Tags? = null, val row: LearnRowBean? = null,
                val training: FullTrainingWithStatistic? = null) {

    companion object {
        const val typeRow = 0
        const val typeTagsList = 1
        const val typeTagsChip = 2
        const val typeTraining = 3

        @JvmStatic
        fun row(row: LearnRowBean): LearnItem {
            return LearnItem(typeRow, row = row)
        }

        @JvmStatic
        fun tags(selected: String, tags: List<Tag>): LearnItem {
            var items = tags
            // Keep the first 7 tags and append a "more" entry
            if (tags.size > 7) items = items.subList(0, 7) + Tag.more()
            return LearnItem(typeTagsList, tags = Tags(selected, items))
        }

        @JvmStatic
        fun chips(tags: List<Tag>): LearnItem {
            return LearnItem(typeTagsChip, tags = Tags("", tags))
        }

        @JvmStatic
        fun training(training: FullTrainingWithStatistic): LearnItem {
            return LearnItem(typeTraining, training = training)
        }
    }

}
