package com.elberex.core.screens.share_screen

import com.elberex.core.data.api.ApiFile
import com.elberex.screens.ScreenArguments

/**
 * The downloaded file to share and the title it is shared under.
 */
class ShareArguments(val title: String, val file: ApiFile) : ScreenArguments
