/*
 * Plain holder of an id, question text and an int correct value.
 */
package com.elberex.attestation.data.beans

class TestFullAnswer {

    var id: Int = 0

    var question: String? = null

    var correct: Int = 0
}
