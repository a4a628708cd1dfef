/*
 * Holds an event's optional PDF. It is Serializable so that OrmLite can store it.
 */
package com.elberex.core.services.events

import com.elberex.core.data.api.ApiFile

import java.io.Serializable

class EventMaterialsDto(val pdf: ApiFile?) : Serializable
