/*
 * Holds an interview's question count as a single Int.
 */
package com.elberex.myteam.services.dtos.materials

class MaterialsInterview(
    val questions: Int
)
