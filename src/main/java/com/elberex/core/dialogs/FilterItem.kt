/*
 * One filter choice whose checked flag FilterDialogBuilder changes in place.
 */
package com.elberex.core.dialogs

class FilterItem(val id: Int, val name: String, var checked: Boolean)
