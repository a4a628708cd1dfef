/*
 * Holds a single conditions string received from the server.
 */
package com.elberex.rating.services

class ConditionsDto(
    val conditions: String
)
