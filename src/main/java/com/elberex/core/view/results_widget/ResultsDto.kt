/*
 * Builds WidgetList from varargs copied into a mutable list, or from a collection passed directly.
 */
package com.elberex.core.view.results_widget

fun <T> widgetListOf(vararg items: T): WidgetList<T> {
    return WidgetList(items.toMutableList())
}

fun <T> Collection<T>.toWidgetList(): WidgetList<T> {
    return WidgetList(this)
}
