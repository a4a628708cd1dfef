package com.elberex.core.services.isnew

/**
 * Ids of one type of items the user has seen since the last send.
 */
class IsNewDto(val type: String, val ids: List<Int>)
