/*
 * Loads personal data sections and reshapes them into a map from section header to its questions,
 * then flattens that map back into one list when sending. Sections with no questions are dropped
 * and the rest are sorted by their order field. The LinkedHashMap keeps that order for iteration.
 */
package com.elberex.core.screens.personal_data

import com.elberex.core.screens.personal_data.data.SendPersonalDataResponse
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.SectionHeader
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class PersonalDataInteractor @Inject constructor(private val profileApi: PersonalDataApiService) : Interactor() {
    fun getPersonalDataSections(): Single<Map<SectionHeader, MutableList<Question>>> {
        return profileApi.getPersonalDataSections()
                .map { it.success.sections }
                .map { it.filter { it.questions.isNotEmpty() } }
                .map { it.sortedBy { it.order } }
                .map {
                    val topHierarchy = LinkedHashMap<SectionHeader, MutableList<Question>>()
                    it.forEach { section ->
                        val header = SectionHeader(section.id, section.name, section.order)
                        val questions =
                                if (section.questions.isNotEmpty())
                                    section.questions
                                            .map { Question(it.id, section.id, it.type, it.name, it.hint, it.order, it.is_required == 1, it.available_values) }
                                            .toMutableList()
                                            .apply { if (this.size > 1) this.sortBy { it.order } }
                                            .also { header.questions.addAll(it) }
                                else
                                    mutableListOf()


                        topHierarchy[header] = questions
                    }

                    topHierarchy
                }
    }

    fun sendPersonalData(data: Map<SectionHeader, List<Question>>): Single<SendPersonalDataResponse> {
        // Answers from every section go out in one request, in the map's iteration order.
        return profileApi.sendPersonalData(data.values.flatten())
    }

    fun validate(id: Int, value: String) = profileApi.validate(id, value)
}
