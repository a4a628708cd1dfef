/*
 * Loads a video interaction and marks it completed, updating statistics and then starting a sync.
 * Completion first checks the interaction statistic. Only when the interaction is not yet complete
 * does it queue a background Single on the io scheduler. That Single saves the interaction
 * statistic as completed, makes sure a material statistic exists, flags the training statistic as
 * changed, and calls the sync service. Ids for material, section and training are read by walking
 * the interaction's material, section and training links. The other constructor arguments are
 * passed to BaseVideoInteractor.
 */
package com.elberex.learn.screens.interaction.video

import com.elberex.core.services.ElberexAudioManager
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider
import com.elberex.learn.data.db.providers.training.InteractionProvider
import com.elberex.learn.data.db.providers.training.SectionProvider
import com.elberex.learn.data.db.tables.training.Interaction
import com.elberex.learn.screens.base_video.BaseVideoInteractor
import com.elberex.learn.services.LearnContextInteractorService
import com.elberex.learn.services.sync.LearnSynchronizationService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class InteractionVideoInteractor @Inject constructor(private val interactionProvider: InteractionProvider,
                                                     private val interactionStatisticProvider: InteractionStatisticProvider,
                                                     private val trainingStatisticProvider: TrainingStatisticProvider,
                                                     private val sectionProvider: SectionProvider,
                                                     private val materialStatisticProvider: MaterialStatisticProvider,
                                                     private val syncService: LearnSynchronizationService,
                                                     networkStateProvider: NetworkStateProvider,
                                                     contextService: LearnContextInteractorService,
                                                     audioManager: ElberexAudioManager) : BaseVideoInteractor(contextService, networkStateProvider, audioManager) {
    /**
     * Returns whatever the provider gives for this id, which may be null.
     */
    fun getInteraction(interactionId: Int): Interaction? =
            interactionProvider.getObject(interactionId)

    /**
     * Returns at once; the writes happen later on a background thread.
     */
    fun setInteractionCompleted(interaction: Interaction) {
        // The check runs on the calling thread, so two quick calls before the first write lands
        // can both start the update.
        if (!interactionStatisticProvider.isCompleted(interaction.id)) {
            Single.create<Boolean> {
                val interactionStatistic = interactionStatisticProvider.getOrCreate(interaction.id, interaction.material.id)
                interactionStatistic.completed = 1
                interactionStatisticProvider.addObject(interactionStatistic)

                // The result is not used; the call is made only so that a material statistic row
                // exists.
                materialStatisticProvider.getOrCreate(interaction.material.id, interaction.material.section.id, interaction.material.section.training.id)

                val trainingStatistic = trainingStatisticProvider.getOrCreate(interaction.material.section.training.id)
                // The changed flag is set so the next sync picks up this training.
                trainingStatistic.changed = true
                trainingStatisticProvider.addObject(trainingStatistic)
                // EmptyUpdateListener is passed because no caller here waits for sync progress.
                syncService.sync(EmptyUpdateListener())
                // The true value is never read, because subscribe() is given no handlers.
                it.onSuccess(true)
            }.subscribeOn(Schedulers.io())
                    .subscribe()
        }
    }
}
