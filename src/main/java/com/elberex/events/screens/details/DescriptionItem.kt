/*
 * Holds event description text with an optional downloadable, which defaults to null.
 */
package com.elberex.events.screens.details

import com.elberex.downloadable.Downloadable

class DescriptionItem(val description: String,
                      val downloadable: Downloadable? = null)
