/*
 * Holds an optional name paired with an optional list of integer ids.
 */
package com.elberex.core.services.isnew

class IsCheckedDto(val name:String?, val ids: List<Int>?)
