/*
 * Builds the result-screen data for one competency test from stored test, statistic and settings
 * data, and reports network state. getCompetency reads the test and its statistic by id and ranks
 * the statistic's competencies by percent. It splits them into best and worst groups of up to
 * three each, empties either group if the merged settings turn it off, and emits one
 * CompetencyResult.
 */
package com.elberex.attestation.screens.competencies.competencies_result

import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesSettingsProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.screens.common.competency.CompetencyResult
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

class CompetenciesResultInteractor() : Interactor() {
    /**
     * Every collaborator is taken from the application assembly when the interactor is
     * constructed.
     */
    private val userStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private val timeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)
    private val competencyProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesProvider::class.java)
    private val competencyStatisticProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesTestStatisticProvider::class.java)
    private val networkStateProvider = BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    private val competenciesSettingsProvider = BaseApp.getApplication().assembly.getInstance(CompetenciesSettingsProvider::class.java)
    /**
     * A percent equal to this value is kept out of the worst group.
     */
    private val maxResult = 100

    fun getCompetency(id: Int): Single<CompetencyResult> {
        // Nothing runs until the Single is subscribed; a failed cast thrown inside create reaches
        // the subscriber as an error through RxJava.
        return Single.create {
            val competency = competencyProvider.getObject(id) as CompetenciesTest
            val statistic = competencyStatisticProvider.getObject(id) as CompetenciesTestStatistic
            val settings = competenciesSettingsProvider.settings.merge(competency.testSettings)
            val competencyList = statistic.competencies.map {
                CompetencyResultItem(it.name, it.percent)
            }.sortedByDescending { it.progress }.toMutableList()
            // The list is sorted highest first, so this takes up to the first three with positive
            // progress: percents 90, 70, 50, 30, 0 give 90, 70, 50.
            val bestCompetencies = competencyList.filter { it.progress > 0 }.toMutableList().let { it.subList(0, it.size.coerceAtMost(3)) }
            competencyList.removeAll(bestCompetencies)
            // From what is left, this takes up to the last three and drops any at maxResult. In
            // the example above, 30 and 0 remain and both become worst, while five competencies
            // all at 100 would leave worst empty.
            val worstCompetencies = competencyList.subList(competencyList.size - competencyList.size.coerceAtMost(3), competencyList.size).filter { it.progress < maxResult }.toMutableList()

            if (!settings.isShowBestCompetencies()) bestCompetencies.clear()
            if (!settings.isShowWorstCompetencies()) worstCompetencies.clear()

            // Remaining attempts are turnsCount minus currentTurn, for example 3 minus 1 gives 2.
            it.onSuccess(
                    CompetencyResult(
                            id,
                            userStorage.user.id,
                            timeHandler.getFormattedDate(statistic.complitedDate),
                            competency.name,
                            competency.turnsCount - statistic.currentTurn,
                            statistic.percent,
                            bestCompetencies,
                            worstCompetencies,
                            competency.testSettings
                    )
            )
        }
    }

    fun isOnline(): Boolean {
        return networkStateProvider.isConnected()
    }
}
