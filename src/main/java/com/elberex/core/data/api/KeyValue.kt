/*
 * Holds a fixed key/value text pair tagged with an integer type, which is typeNone unless another
 * code is passed.
 */
package com.elberex.core.data.api

class KeyValue {
    val key: String
    val value: String
    val type: Int


    constructor(
        key: String,
        value: String,
        type: Int = typeNone
    ) {
        this.key = key
        this.value = value
        this.type = type
    }

    /**
     * Type codes for type; the constructor does not check that a passed value is one of them.
     */
    companion object {
        const val typeNone: Int = 0
        const val typePhone: Int = 1
        const val typeEmail: Int = 2
        const val typeEmailEmpty: Int = 3
        const val typeChiefEmail: Int = 4
        const val typeChiefPhone: Int = 5
    }
}
