/*
 * Callback for a tapped widget by type, with optional id and argument.
 */
package com.elberex.core.screens.profile

interface WidgetClick {
    fun onWidgetClick(type: String, id: Int? = null, arg: Any? = null)
}
