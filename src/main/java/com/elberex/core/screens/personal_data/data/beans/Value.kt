/*
 * Open base holding one nullable string, which is null until set; FileValue extends it with a
 * size.
 */
package com.elberex.core.screens.personal_data.data.beans

open class Value {
    var value: String? = null
}
