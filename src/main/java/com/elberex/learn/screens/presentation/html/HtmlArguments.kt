/*
 * Holds the training id for the base arguments, plus the callback told once HTML opens.
 */
package com.elberex.learn.screens.presentation.html

import com.elberex.learn.screens.presentation.PresentationArguments
import com.elberex.learn.screens.sections.MaterialWatchedCallback

class HtmlArguments(val trainingId: Int, val callback: MaterialWatchedCallback) : PresentationArguments(trainingId)
