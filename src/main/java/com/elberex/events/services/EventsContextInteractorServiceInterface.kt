/*
 * Declares an asynchronous download that yields a local path, removal by path, and a connectivity
 * check.
 */
package com.elberex.events.services

import com.elberex.core.data.api.ApiFile
import io.reactivex.Single

interface EventsContextInteractorServiceInterface {
    fun loadFile(apiFile: ApiFile): Single<String>
    fun removeFile(path: String)
    fun isOnline(): Boolean
}
