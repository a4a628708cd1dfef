/*
 * Subtype of Value that adds a size string, which starts empty, beside the inherited nullable
 * value.
 */
package com.elberex.core.screens.personal_data.data.beans

class FileValue : Value() {
    var size: String = ""
}
