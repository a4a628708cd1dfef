/*
 * Holds a category name plus an optional tooltip text, null by default.
 */
package com.elberex.learn.data.beans

class CategoryItem(val name: String, val tooltipText: String? = null)
