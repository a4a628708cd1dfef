/*
 * List entry that is either a plain named tag or the nameless more marker; isMore tells them apart
 * by type.
 */
package com.elberex.learn.data.beans

class Tag constructor(val type: Int, val name: String) {
    companion object {
        const val typeTag = 0
        const val typeMore = 1

        @JvmStatic
        fun tag(tag: String): Tag {
            return Tag(typeTag, tag)
        }

        @JvmStatic
        fun more() = Tag(typeMore, "")
    }

    fun isMore() = type == typeMore
}
