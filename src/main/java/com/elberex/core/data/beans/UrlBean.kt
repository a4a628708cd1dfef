/*
 * Wraps a URL value with a title and name; it is empty when value is null or empty.
 */
package com.elberex.core.data.beans

import java.io.Serializable

class UrlBean(val value: String?, val title: String?, val name: String?) : Serializable {
    val isEmpty: Boolean
        get() = value.isNullOrEmpty()

    companion object {
        // Treats a null bean as empty too.
        fun isEmpty(url: UrlBean?) = url == null || url.isEmpty
    }
}
