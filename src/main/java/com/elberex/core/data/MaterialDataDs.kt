/*
 * Holds the display values for one material: texts, status labels, a current and total progress
 * pair, its type and optional progress details.
 */
package com.elberex.core.data

import com.elberex.core.view.StatusTextView

class MaterialDataDs(
        val title: String,
        val notification: String,
        val info: String?,
        val statuses: List<StatusTextView.StatusMaterial>,
        val currentProgress: Int,
        val totalProgress: Int,
        val type: MaterialDataTypeDs,
        val progress: MaterialProgress? = null
)
