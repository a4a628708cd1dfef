/*
 * Contract for triggering a full sync, adding and removing sync listeners, refreshing update state
 * and exposing a statistics flag.
 */
package com.elberex.core.services

interface FullSyncService{

    fun addListener(listener: FullSyncListener)

    fun removeListener(listener: FullSyncListener)

    fun sync()

    fun refreshUpdateState()

    val hasStatistics: Boolean

}
