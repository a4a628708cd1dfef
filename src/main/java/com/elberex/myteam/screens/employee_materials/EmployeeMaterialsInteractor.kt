/*
 * Loads an employee's materials from the team API, sorts them into three status groups and returns
 * them with the user's last-active data. It also passes online state, image attributes and
 * prefixes through from the context service, and exposes filter items and achievement-module
 * availability from two providers. Each material DTO is handled in two steps. Its progress status
 * string picks a status, and its type string picks one of three mappers. Entries whose type
 * matches no mapper are dropped.
 */
package com.elberex.myteam.screens.employee_materials

import com.elberex.core.app.BaseApp
import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.providers.ResultsFilterItemProvider
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.myteam.MyTeamContextService
import com.elberex.myteam.data.ImageAttr
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsMaterialDto
import com.elberex.myteam.services.dtos.employee_materials.LastActive
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class EmployeeMaterialsInteractor @Inject constructor(private val teamApiService: MyTeamApiService, private val contextService: MyTeamContextService) : Interactor() {
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider
    private val filterProvider: ResultsFilterItemProvider

    /**
     * Both providers are fetched from the application's assembly, not injected, so
     * BaseApp.getApplication() must already return a set-up application when this object is built.
     */
    init {
        moduleAvailabilityProvider =
            BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)
        filterProvider =
            BaseApp.getApplication().assembly.getInstance(ResultsFilterItemProvider::class.java)
    }

    val isOnline: Boolean
        get() = contextService.isOnline

    fun getImageAttrs(type: String): ImageAttr {
        return contextService.getImageAttrs(type)
    }

    fun getPrefix(type: String): String {
        return contextService.getPrefix(type)
    }

    /**
     * Emits the response's user paired with the grouped map. Errors from the API call reach the
     * subscriber unchanged, because the mapping runs only on success.
     */
    fun getMaterials(userId: Int): Single<Pair<LastActive, Map<MaterialGroupBean, List<MaterialListBean>>>> {
        return teamApiService.getEmployeeMaterials(userId)
            .map { response ->
                val map = LinkedHashMap<MaterialGroupBean, MutableList<MaterialListBean>>()
                val notPassed = ArrayList<MaterialListBean>()
                val passed = ArrayList<MaterialListBean>()
                val failed = ArrayList<MaterialListBean>()

                for (dto in response.materials) {
                    // Any status other than "success" or "fail", including a missing-looking or
                    // new value, counts as not passed yet.
                    val status = when (dto.progress.status) {
                        "success" -> MaterialStatus.PASSED
                        "fail" -> MaterialStatus.FAILED
                        else -> MaterialStatus.NOT_PASSED_YET
                    }
                    // Unknown material types are skipped
                    val material = when (dto.type) {
                        "interviews" -> mapSurvey(dto, status)
                        "tests" -> mapTest(dto, status)
                        "trainings" -> mapTraining(dto, status)
                        else -> null
                    }

                    // Example: one "tests" entry with "success", one "trainings" entry with
                    // "success" and one unrecognised type with "fail". This gives passed = 2,
                    // failed = 0 and not passed = 0. The third entry is dropped, not counted as
                    // failed.
                    if (material != null) {
                        when (status) {
                            MaterialStatus.PASSED -> passed.add(material)
                            MaterialStatus.FAILED -> failed.add(material)
                            MaterialStatus.NOT_PASSED_YET -> notPassed.add(material)
                        }
                    }
                }

                // Each key carries its list's size, taken after the loop so the count matches the
                // list. An empty group gets count 0.
                map[MaterialGroupBean(MaterialStatus.NOT_PASSED_YET, notPassed.size)] = notPassed
                map[MaterialGroupBean(MaterialStatus.FAILED, failed.size)] = failed
                map[MaterialGroupBean(MaterialStatus.PASSED, passed.size)] = passed

                Pair(response.user, map)
            }
    }

    /**
     * Tests take attempt, completion and time fields from testProgress. isChecking is true only
     * when isChecking() returns exactly 1.
     */
    private fun mapTest(dto: EmployeeDetailsMaterialDto, status: MaterialStatus): MaterialListBean {
        return MaterialListBean(dto.id,
            dto.name,
            dto.image,
            dto.progress.testProgress.currentTurn,
            dto.progress.testProgress.turnsCount,
            dto.progress.testProgress.completeDate,
            dto.progress.testProgress.testTime.toLong(),
            dto.order,
            status,
            ResultType.Test,
            isNew = false,
            isAvailable = true,
            hasNewResults = false,
            isChecking = dto.progress.testProgress.isChecking() == 1,
            0,
            0)
    }

    /**
     * Trainings read the same attempt fields from finalTestProgress instead, and they never report
     * isChecking.
     */
    private fun mapTraining(dto: EmployeeDetailsMaterialDto, status: MaterialStatus): MaterialListBean {
        return MaterialListBean(dto.id,
            dto.name,
            dto.image,
            dto.progress.finalTestProgress.currentTurn,
            dto.progress.finalTestProgress.turnsCount,
            dto.progress.finalTestProgress.completeDate,
            dto.progress.finalTestProgress.testTime.toLong(),
            dto.order,
            status,
            ResultType.Training,
            isNew = false,
            isAvailable = true,
            hasNewResults = false,
            isChecking = false,
            0,
            0)
    }

    /**
     * Surveys pass 0 for the current turn and the time. The question count goes in the position
     * where the other mappers pass turnsCount.
     */
    private fun mapSurvey(dto: EmployeeDetailsMaterialDto, status: MaterialStatus): MaterialListBean {
        return MaterialListBean(dto.id,
            dto.name,
            dto.image,
            0,
            dto.progress.interviewProgress.questions,
            dto.progress.interviewProgress.competeDate,
            0L,
            dto.order,
            status,
            ResultType.Survey,
            isNew = false,
            isAvailable = true,
            hasNewResults = false,
            isChecking = false,
            0,
            0)
    }

    /**
     * Re-read from the provider on every access rather than cached.
     */
    val filterItems: Array<FilterItem>
        get() = filterProvider.getMaterialsFilterList()

    /**
     * True only when the provider reports the "achievements" module as available. It is checked
     * fresh on every access.
     */
    val isAchievementsEnabled: Boolean
        get() = moduleAvailabilityProvider.isModuleAvailable("achievements")
}
