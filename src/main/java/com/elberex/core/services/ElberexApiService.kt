/*
 * Contract with two calls that return nothing: one takes a token string and the other takes no
 * arguments.
 */
package com.elberex.core.services

interface ElberexApiService {
    fun sendToken(token: String)
    fun sendLastActive()
}
