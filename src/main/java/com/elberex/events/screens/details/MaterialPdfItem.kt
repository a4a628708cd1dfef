/*
 * Wraps one ApiFile as a row for the materials adapter.
 */
package com.elberex.events.screens.details

import com.elberex.core.data.api.ApiFile

class MaterialPdfItem(val file: ApiFile)
