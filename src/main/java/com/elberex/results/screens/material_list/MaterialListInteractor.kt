/*
 * Builds the results screen's material list and exposes the filter items and a sync trigger.
 * getMaterials reads statistics from providers for final tests, tests and interviews, but only for
 * modules that moduleAvailabilityProvider reports as available. It sorts each material into one of
 * three lists: not passed yet, failed or passed. It then returns them as a map keyed by group,
 * with each list ordered by its order field. The find helpers match statistics to materials by id,
 * and the mapping helpers turn each match into a MaterialListBean.
 */
package com.elberex.results.screens.material_list

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.providers.ResultsFilterItemProvider
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class MaterialListInteractor @Inject constructor(
        private val finalTestProvider: FinalTestProvider,
        private val finalTestStatisticProvider: FinalTestStatisticProvider,
        private val trainingStatisticProvider: TrainingStatisticProvider,
        private val testProvider: TestProvider,
        private val interviewProvider: InterviewProvider,
        private val testStatisticProvider: TestStatisticProvider,
        private val interviewStatisticProvider: InterviewStatisticProvider,
        private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
        private val synchronizationService: AttestationSynchronizationService) : Interactor() {

    /**
     * Taken from the application's assembly when the interactor is built, rather than passed
     * through the injected constructor.
     */
    private val filterProvider: ResultsFilterItemProvider = BaseApp.getApplication().assembly.getInstance(ResultsFilterItemProvider::class.java)

    /**
     * The returned map is empty when nothing qualifies, and otherwise holds exactly three groups.
     */
    fun getMaterials(): Single<Map<MaterialGroupBean, List<MaterialListBean>>> {
        return Single.create<Map<MaterialGroupBean, List<MaterialListBean>>> { e ->

            val result = mutableMapOf<MaterialGroupBean, List<MaterialListBean>>()
            // Every material lands in exactly one of these three lists, and that list decides its
            // group in the result.
            val notPassedMaterials = mutableListOf<MaterialListBean>()
            val failedMaterials = mutableListOf<MaterialListBean>()
            val passedMaterials = mutableListOf<MaterialListBean>()

            if (moduleAvailabilityProvider.isModuleAvailable(43783)) {

                // Both lists are read once up front, so the loop below matches against the same
                // snapshot for every final test.
                val finalTestStatistic = finalTestStatisticProvider.list
                val trainingsStatistic = trainingStatisticProvider.list

                finalTestStatistic.forEach {
                    // An entry is skipped when it has no training or when the flag is an
                    // explicit false.
                    if (it.training != null && it.training?.isHasFinalTestAndQuestions != false) {

                        // Statistics whose final test the provider cannot find are skipped
                        // silently.
                        finalTestProvider.getObject(it.id)?.let { finalTest ->
                            val turnMaxValue = finalTest.questions.size * finalTest.scores
                            // With a maximum of 20 and userScores 15, percent is 75. A zero
                            // maximum makes this float division give Infinity, or NaN when the
                            // score is also 0. NaN fails the comparison below, so that case lands
                            // in failed.
                            var percent = it.userScores.toFloat() / turnMaxValue * 100

                            // Matched by the final-test statistic's id. When no training statistic
                            // matches, both times stay at -1.
                            val statistic = findTrainingStatistic(it.id, trainingsStatistic)

                            var activity = -1L
                            var endTime = -1L

                            if (statistic != null) {
                                activity = statistic.startTime
                                endTime = statistic.timestamp
                            }

                            // A currentTurn of zero or less puts the material in not passed yet,
                            // whatever its score.
                            if (it.currentTurn > 0) {
                                if (percent >= finalTest.percentGood) {//passed
                                    passedMaterials.add(mapToBean(it, MaterialStatus.PASSED, finalTest.turnsCount, activity, endTime))
                                } else {//failed
                                    failedMaterials.add(mapToBean(it, MaterialStatus.FAILED, finalTest.turnsCount, activity, endTime))
                                }
                            } else {
                                notPassedMaterials.add(mapToBean(it, MaterialStatus.NOT_PASSED_YET, finalTest.turnsCount, activity, endTime))
                            }
                        }
                    }
                }
            }

            // The same availability check guards both tests and interviews, so they appear or
            // disappear together.
            if (moduleAvailabilityProvider.isModuleAvailable(43780)) {
                val statistics = testStatisticProvider.list
                val tests = testProvider.list

                tests.forEach { test ->
                    findTest(test.id, statistics).also { statistic ->
                        if (statistic != null) {
                            val status: MaterialStatus
                            // A test still being checked counts as not passed yet even when turns
                            // have been taken, so it never shows a provisional pass or fail.
                            if (statistic.currentTurn == 0 || statistic.isChecking) {
                                status = MaterialStatus.NOT_PASSED_YET
                                notPassedMaterials.add(createMaterialBean(test, statistic, status))
                            } else {
                                // The percentage is truncated to an Int before the comparison. For
                                // example, maxScores 40 and userScores 30 give 2.5 × 30 = 75,
                                // which passes a percentGood of 70. A result of 69.9 would become
                                // 69 and fail a threshold of 70.
                                status = if (((100f / test.maxScores) * statistic.userScores).toInt() >= test.percentGood) MaterialStatus.PASSED else MaterialStatus.FAILED
                                if (status == MaterialStatus.PASSED) {
                                    passedMaterials.add(createMaterialBean(test, statistic, status))
                                } else {
                                    failedMaterials.add(createMaterialBean(test, statistic, status))
                                }
                            }
                        }
                    }
                }

                val interviews = interviewProvider.list
                val interviewStatistics = interviewStatisticProvider.list

                interviews.forEach { interview ->
                    findInterview(interview.id, interviewStatistics).also { statistic ->
                        if (statistic != null) {
                            val activity = statistic.startTime
                            val endDate = statistic.timestamp
                            // Interviews only have completed or not completed, so they never land
                            // in the failed group.
                            if (statistic.completed) {
                                passedMaterials.add(mapToBean(interview, MaterialStatus.PASSED, activity, endDate))
                            } else {
                                notPassedMaterials.add(mapToBean(interview, MaterialStatus.NOT_PASSED_YET, activity, endDate))
                            }
                        }
                    }
                }
            }

            // Groups are added only when at least one material exists. Once that holds, all three
            // groups are added, even the empty ones. mutableMapOf keeps insertion order, so the
            // groups come out as not passed, failed, then passed.
            if (notPassedMaterials.size + failedMaterials.size + passedMaterials.size > 0) {
                // Each key carries its list's size, so a group's count matches its list at the
                // moment the map is built.
                result[MaterialGroupBean(MaterialStatus.NOT_PASSED_YET, notPassedMaterials.size)] = notPassedMaterials.sortedBy { it.order }
                result[MaterialGroupBean(MaterialStatus.FAILED, failedMaterials.size)] = failedMaterials.sortedBy { it.order }
                result[MaterialGroupBean(MaterialStatus.PASSED, passedMaterials.size)] = passedMaterials.sortedBy { it.order }
            }

            // Emitted once, with the map possibly empty. An exception thrown by a provider inside
            // Single.create reaches the subscriber through onError instead.
            e.onSuccess(result)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Passed straight through to the filter provider.
     */
    fun getFilterItems(): Array<FilterItem> {
        return filterProvider.getMaterialsFilterList()
    }

    /**
     * Runs only when the module that guards tests and interviews is available. An
     * EmptyUpdateListener is passed, so no progress callback reaches this class.
     */
    fun sync() {
        if (moduleAvailabilityProvider.isModuleAvailable(43780)) {
            synchronizationService.sync(EmptyUpdateListener())
        }
    }

    /**
     * Linear scan that returns the first statistic with a matching id, or null. When ids repeat,
     * the earliest one wins.
     */
    private fun findInterview(id: Int, interviewStatistics: MutableList<InterviewStatistic>): InterviewStatistic? {
        interviewStatistics.forEach {
            if (it.id == id) {
                return it
            }
        }
        return null
    }

    /**
     * Same first-match-by-id scan as findInterview, applied to test statistics.
     */
    private fun findTest(id: Int, statistics: MutableList<TestStatistic>): TestStatistic? {
        statistics.forEach {
            if (it.id == id) {
                return it
            }
        }
        return null
    }

    /**
     * Same first-match scan over training statistics. It is called once per final-test statistic,
     * so the cost grows with the product of the two list sizes.
     */
    private fun findTrainingStatistic(id: Int, trainingsStatistic: List<TrainingStatistic>): TrainingStatistic? {
        trainingsStatistic.forEach {
            if (it.id == id) {
                return it
            }
        }
        return null
    }

    /**
     * Takes isNew, isChecked and maxScores from the test, and the turn, timestamp, checking flag
     * and scores from the statistic. When the test has no level, availability falls back to false.
     */
    private fun createMaterialBean(test: Test<*>, testStatistic: TestStatistic, status: MaterialStatus): MaterialListBean {
        val level = test.level
        return MaterialListBean(test.id, test.name, null, testStatistic.currentTurn, test.turnsCount, 0,
                testStatistic.timestamp, test.order, status, ResultType.Test, test.isNew,
                level?.isAvailable ?: false, test.isChecked, testStatistic.isChecking, test.maxScores, testStatistic.userScores)
    }

    /**
     * Name, image and order come from the statistic's training. The end date comes from the
     * training statistic found by the caller and stays -1 when none matched.
     */
    private fun mapToBean(statistic: FinalTestStatistic, status: MaterialStatus,
                          turnsCount: Int, activity: Long, endDate: Long): MaterialListBean {
        return MaterialListBean(statistic.training.id,
                statistic.training.name, statistic.training.image,
                statistic.currentTurn, turnsCount, 0, endDate, statistic.training.order,
                status, ResultType.Training, false, true, false, false, 0, 0)//todo check *isChecked*
    }

    /**
     * Unlike createMaterialBean, this fixes isNew to false, availability to true and both score
     * fields to 0.
     */
    private fun mapToBean(test: Test<*>, statistic: TestStatistic, status: MaterialStatus,
                          activity: Long, endDate: Long): MaterialListBean {
        return MaterialListBean(test.id, test.name, null,
                statistic.currentTurn, test.turnsCount, 0, endDate, test.order,
                status, ResultType.Test, false, true, test.isChecked, statistic.isChecking, 0, 0) //todo check *isNew*
    }

    /**
     * The question count fills the total-turns slot and the current turn is always 0, because
     * interviews record only completion.
     */
    private fun mapToBean(interview: Interview, status: MaterialStatus,
                          activity: Long, endDate: Long): MaterialListBean {
        return MaterialListBean(interview.id, interview.name, null,
                0, (interview.questionCount), 0, endDate, interview.order,
                status, ResultType.Survey, false, true, false, false, 0, 0)
    }
}
