/*
 * Holds one answer entry: its id, question text, status string and order.
 */
package com.elberex.myteam.services.dtos.answers

public class AnswerDto(
    public val id: Int,
    public val question: String,
    public val status: String,
    public val order: Int
)
