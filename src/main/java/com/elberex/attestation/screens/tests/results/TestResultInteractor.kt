/*
 * Gives the result screen the test's statistic through getOrCreate, the test itself and the id of
 * the stored user. Each value is read from its provider at the time of the call.
 */
package com.elberex.attestation.screens.tests.results

import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.core.data.user.UserStorage
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class TestResultInteractor @Inject constructor(
    private val testProvider: TestProvider,
    private val testStatisticProvider: TestStatisticProvider,
    private val userStorage: UserStorage
) : Interactor() {

    fun getTestStatistic(id: Int): TestStatistic = testStatisticProvider.getOrCreate(id)

    fun getTest(id: Int): Test<*> = testProvider.getObject(id)

    fun getUserId(): Int = userStorage.user.id
}
