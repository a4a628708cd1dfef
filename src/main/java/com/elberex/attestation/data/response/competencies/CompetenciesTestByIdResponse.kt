/*
 * Response carrying a list of test ids as plain integers.
 */
package com.elberex.attestation.data.response.competencies

class CompetenciesTestByIdResponse(
    val tests: List<Int>
)
