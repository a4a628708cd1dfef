/*
 * Holds two files of one video, named hd and sd.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.ApiFile

class Video(
    val hd: ApiFile,
    val sd: ApiFile
)
