/*
 * An ArrayList that is also a WidgetData, so a typed list can be returned wherever widget data is
 * expected.
 */
package com.elberex.core.view.results_widget

class WidgetList<E> : ArrayList<E>, WidgetData {
    constructor() : super()
    constructor(initialCapacity: Int) : super(initialCapacity)
    constructor(c: Collection<out E>) : super(c)

    override fun removeAt(index: Int): E {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size

}
