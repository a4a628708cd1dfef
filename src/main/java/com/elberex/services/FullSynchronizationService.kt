/*
 * Runs a full synchronization of the learn, attestation, info and competencies modules one after
 * another and reports the outcome to registered FullSyncListener objects. Each module's
 * callback-based sync is wrapped in suspendCancellableCoroutine, so one coroutine on the main
 * dispatcher can await the steps in order. A step ends the chain by throwing when its module
 * reports an error or when its statistic provider still has statistics after the update. Network
 * changes and new listeners trigger refreshUpdateState, which reads the providers on the IO
 * dispatcher and then notifies listeners on the main dispatcher.
 */
package com.elberex.services

import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.network.NetworkStateListener
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.info.services.sync.InfoSynchronizationService
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider
import com.elberex.learn.services.sync.LearnSynchronizationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.concurrent.CancellationException
import javax.inject.Inject

class FullSynchronizationService @Inject constructor(
    private val learn: LearnSynchronizationService,
    private val attestation: AttestationSynchronizationService,
    private val info: InfoSynchronizationService,
    private val competencies: CompetenciesSynchronizationService,
    private val finalTestStatisticProvider: FinalTestStatisticProvider,
    private val interviewStatisticProvider: InterviewStatisticProvider,
    private val testStatisticProvider: TestStatisticProvider,
    private val competenciesTestStatisticProvider: CompetenciesTestStatisticProvider,
    private val networkStateProvider: NetworkStateProvider
) : CoroutineScope,
    FullSyncService, NetworkStateListener {

    /**
     * Set before the sync coroutine starts and cleared when the chain ends, by success or by
     * exception, so a sync call made during a run does nothing.
     */
    private var inProgress = false

    /**
     * Null until the first refresh or sync; refresh stores hasStatistics here, and sync stores its
     * result, or false after an exception.
     */
    private var internalIsUpdated: Boolean? = null

    /**
     * Parent of every coroutine launched here; combined with Dispatchers.Main, so launches that
     * name no dispatcher run on the main thread.
     */
    private val job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * True if any of the four providers reports a statistic; the || chain stops at the first
     * provider that returns true.
     */
    override val hasStatistics: Boolean
        get() = finalTestStatisticProvider.hasStatistic()
                || interviewStatisticProvider.hasStatistic()
                || competenciesTestStatisticProvider.hasStatistic()
                || testStatisticProvider.hasStatistic()

    override fun networkAvailable() = refreshUpdateState()

    override fun networkUnavailable() = refreshUpdateState()

    /**
     * Providers are read on IO, and listeners are called only from the nested Main launch. For
     * example, if only the test provider has a statistic, every listener gets onSyncFailed; if no
     * provider has one, every listener gets onSyncNotNeeded.
     */
    override fun refreshUpdateState() {
        launch(Dispatchers.IO) {
            internalIsUpdated = hasStatistics

            launch(Dispatchers.Main) {
                // The !! holds because the assignment above finishes before this inner coroutine
                // is launched.
                if (internalIsUpdated!!)
                    listeners.forEach { it.onSyncFailed() }
                else
                    listeners.forEach { it.onSyncNotNeeded() }
            }
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this list exists before
     * the init block below registers for network callbacks.
     */
    private val listeners: MutableList<FullSyncListener> = mutableListOf()

    init {
        networkStateProvider.addListener(this)
    }

    override fun addListener(listener: FullSyncListener) {
        listeners.add(listener)
        // A new listener gets the current state right away, and so does every listener already
        // registered.
        refreshUpdateState()
    }

    override fun removeListener(listener: FullSyncListener) {
        listeners.remove(listener)
    }

    /**
     * Resolves to true only if no final test statistic remains after the learn update; otherwise
     * it throws CancellationException, which the catch in sync handles like any other error.
     */
    private suspend fun syncLearn(): Boolean =
        suspendCancellableCoroutine { continuation ->
            learn.sync(object : UpdateListener {
                override fun onEndUpdate() {
                    if (!finalTestStatisticProvider.hasStatistic()) {
                        continuation.resume(true)
                    } else {
                        continuation.resumeWithException(CancellationException())
                    }
                }

                override fun onError(e: Exception) {
                    continuation.resumeWithException(e)
                }
            })
        }

    private suspend fun syncAttestation(): Boolean =
        suspendCancellableCoroutine { continuation ->
            attestation.sync(object : UpdateListener {
                override fun onEndUpdate() {
                    // Any interview or test statistics remaining stop the chain; otherwise it
                    // continues.
                    if (interviewStatisticProvider.hasStatistic()
                        || testStatisticProvider.hasStatistic()
                    ) {
                        continuation.resumeWithException(CancellationException())
                    } else {
                        continuation.resume(true)
                    }
                }

                override fun onError(e: Exception) {
                    continuation.resumeWithException(e)
                }
            })
        }

    /**
     * Checks no statistics, so any completed info update counts as success.
     */
    private suspend fun syncInfo(): Boolean =
        suspendCancellableCoroutine { continuation ->
            info.sync(object : UpdateListener {
                override fun onEndUpdate() {
                    continuation.resume(true)
                }

                override fun onError(e: Exception) {
                    continuation.resumeWithException(e)
                }
            })
        }

    /**
     * Follows the same pattern as syncLearn, using the competencies test statistic provider.
     */
    private suspend fun syncCompetencies(): Boolean =
        suspendCancellableCoroutine { continuation ->
            competencies.sync(object : UpdateListener {
                override fun onEndUpdate() {
                    if (!competenciesTestStatisticProvider.hasStatistic()) {
                        continuation.resume(true)
                    } else {
                        continuation.resumeWithException(CancellationException())
                    }
                }

                override fun onError(e: Exception) {
                    continuation.resumeWithException(e)
                }
            })
        }

    override fun sync() {
        if (networkStateProvider.isConnected) {
            if (!inProgress) {
                inProgress = true
                // Each step below suspends until its module calls back, so a step starts only
                // after the previous one has returned true.
                launch(coroutineContext) {
                    try {
                        val learnResult = syncLearn()
                        val attestationResult = syncAttestation()
                        val infoResult = syncInfo()
                        val competenciesResult = syncCompetencies()
                        val isUpdated =
                            learnResult && attestationResult && infoResult && competenciesResult
                        internalIsUpdated = isUpdated
                        if (isUpdated) {
                            listeners.forEach { it.onSyncFinished() }
                        } else {
                            listeners.forEach { it.onSyncFailed() }
                        }
                    } catch (exc: Exception) {
                        // Any failure lands here, including the CancellationException thrown for
                        // leftover statistics; only the first registered listener, if there is
                        // one, gets onSyncError.
                        internalIsUpdated = false
                        listeners.getOrNull(0)?.onSyncError()
                    }
                    // Reached after both the normal path and the catch, so a later sync call can
                    // start a new chain.
                    inProgress = false
                }
            }
        } else {
            // When offline, all listeners first receive the refreshed state asynchronously, and
            // the first listener also gets onSyncError right away.
            refreshUpdateState()
            listeners.getOrNull(0)?.onSyncError()
        }
    }
}
