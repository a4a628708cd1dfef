/*
 * Minimal user reference: id, name and an image file.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.ApiFile

class User(
    val id: Int,
    val name: String,
    val image: ApiFile
)
