/*
 * Open screen arguments holding a single id for subclasses to build on.
 */
package com.elberex.learn.screens.presentation

import com.elberex.screens.ScreenArguments

open class PresentationArguments(val id: Int) : ScreenArguments
