/*
 * Four callbacks that report how a full synchronization ended.
 */
package com.elberex.core.services

interface FullSyncListener {
    fun onSyncFinished()

    fun onSyncNotNeeded()

    fun onSyncFailed()

    fun onSyncError()
}
