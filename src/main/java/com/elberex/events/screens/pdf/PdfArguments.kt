/*
 * Carries the file to show; PdfPresenter uses its url and name.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.data.api.ApiFile
import com.elberex.screens.ScreenArguments

data class PdfArguments(val pdf: ApiFile) : ScreenArguments
