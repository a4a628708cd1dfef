/*
 * A Question that also carries the review status computed for the user's answers, such as CORRECT
 * or NOT_ANSWERED.
 */
package com.elberex.attestation.screens.competencies.competencies_answers

import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Item
import com.elberex.certification.data.answers.Result

class SkippedQuestion(id: Int, question: String?, answers: List<Item>, val status: Result.Status) : Question<Item>(id, question, answers)
