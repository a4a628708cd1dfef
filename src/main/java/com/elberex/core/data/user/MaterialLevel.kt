/*
 * Holds one material level's id, name, order, availability and updatedAt value.
 */
package com.elberex.core.data.user

class MaterialLevel(val id: Int,
                    val name: String,
                    val order: Int,
                    val isAvailable: Boolean,
                    val updatedAt: Long)
