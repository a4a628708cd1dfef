/*
 * Holds the training id for the base arguments, optional saved data for the page, and the progress
 * callback.
 */
package com.elberex.learn.screens.presentation.scorm

import com.elberex.learn.screens.presentation.PresentationArguments
import com.elberex.learn.screens.sections.MaterialWatchedCallback

class ScormArguments(val trainingId: Int, val data: String?, val callback: MaterialWatchedCallback) : PresentationArguments(trainingId)
