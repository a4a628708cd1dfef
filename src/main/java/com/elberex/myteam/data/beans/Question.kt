/*
 * A question with a numeric id and text that may be null.
 */
package com.elberex.myteam.data.beans

class Question(val id: Int, val question: String?)
