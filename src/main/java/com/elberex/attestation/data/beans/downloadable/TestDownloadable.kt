/*
 * Adapts a test or other item to Downloadable with a fixed size, no URL and optional nested items,
 * which do not count toward size calculation. A test and a non-test with the same id get opposite
 * ids, e.g. 7 and -7.
 */
package com.elberex.attestation.data.beans.downloadable

import com.elberex.downloadable.Downloadable

class TestDownloadable(id: Int, private val sizeTest: Long, val title: String,
                       private val innerContent: List<Downloadable>?, val isTest: Boolean) : Downloadable {
    private val idTest: Int

    override fun getId(): Int {
        return idTest
    }

    override fun getSize(): Long {
        return sizeTest
    }

    /**
     * Returns a new mutable list on each call. It is empty when no inner content was given, so
     * callers can change it without touching the constructor's list.
     */
    override fun getInnerContent(): List<Downloadable> {
        val list: MutableList<Downloadable> = ArrayList()
        if (innerContent != null) list.addAll(innerContent)
        return list
    }

    override fun getUrl(): String? {
        return null
    }

    override fun neededForSizeCalculation(): Boolean {
        return false
    }

    init {
        // Non-test items use negative ids
        this.idTest = if (isTest) id else -id
    }
}
