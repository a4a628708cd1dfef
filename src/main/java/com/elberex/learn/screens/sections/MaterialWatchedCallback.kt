/*
 * Callback contract with three no-argument notifications and one that carries a SCORM data string.
 */
package com.elberex.learn.screens.sections

interface MaterialWatchedCallback {
    fun pdfWatched()
    fun urlWatched()
    fun htmlWatched()
    fun scormUpdate(data: String)
}
