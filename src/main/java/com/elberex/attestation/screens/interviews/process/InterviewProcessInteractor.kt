/*
 * Data side of taking an interview: loads it with its questions in order, reads the clock, and
 * saves a finished set of answers. The presenter calls getTime at the start and passes that value
 * back to saveAnswers with the answers and comments, so the stored record carries both ends of the
 * session.
 */
package com.elberex.attestation.screens.interviews.process

import com.elberex.attestation.data.beans.FullInterview
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.time.TimeHandler
import com.elberex.finaltest.data.common.McqOptionItem
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class InterviewProcessInteractor @Inject constructor(
    private val interviewProvider: InterviewProvider,
    private val interviewQuestionProvider: InterviewQuestionProvider,
    private val interviewStatisticProvider: InterviewStatisticProvider,
    private val synchronizationService: AttestationSynchronizationService,
    private val timeHandler: TimeHandler
) : Interactor() {

    /**
     * Sorts the questions by their order field, so page positions follow it; orders 3, 1, 2 become
     * pages 0, 1, 2 holding orders 1, 2, 3.
     */
    fun getInterview(id: Int): FullInterview =
        FullInterview(interviewProvider.getObject(id), interviewQuestionProvider.getQuestionsByInterviewID(id).sortedBy { it.order })

    fun getTime(): Long = timeHandler.getTime()

    /**
     * Stores the answers and comments as the completed interview and sends them.
     */
    fun saveAnswers(id: Int, startTime: Long, answers: Map<Int, List<McqOptionItem>>, comments: Map<Int, String>) {
        val statistic = interviewStatisticProvider.getOrCreate(id)
        statistic.addUserReults(answers, comments)
        statistic.startTime = startTime
        statistic.timestamp = timeHandler.getTime()
        statistic.completed = true
        statistic.changed = true
        // Stored before sync is called, so the sync runs with the completed record already in the
        // provider.
        interviewStatisticProvider.addObject(statistic)
        synchronizationService.sync(EmptyUpdateListener())
    }
}
