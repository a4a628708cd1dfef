/*
 * The kinds of material an item can hold, PDF or link.
 */
package com.elberex.learn.data.beans

enum class MaterialType {
    TYPE_PDF, TYPE_LINK
}
