/*
 * Immutable presentation entry that pairs a number, title, type and status with its file.
 */
package com.elberex.learn.data.beans

import com.elberex.core.data.api.ApiFile

class PresentationItem(val number: Int, val title: String, val type: PresentationType, val status: PresentationStatus,
                       val file: ApiFile)
