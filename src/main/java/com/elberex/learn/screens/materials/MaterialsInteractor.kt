/*
 * Builds the item lists for the materials screen: one for a section's materials, with scores
 * summed and a lock or pass state for each, and one for a single material's interactions, with a
 * state and score for each. Each list is built inside Single.create, so the providers are read
 * synchronously only when the Single is subscribed. Each list starts with a CategoryItem header.
 * States come from the global test settings merged with the training's settings, checked against
 * the current user from userStorage. The remaining methods are one-line lookups and a sync
 * pass-through.
 */
package com.elberex.learn.screens.materials

import com.elberex.core.data.common.TestSettings
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.learn.data.beans.downloadable.InteractionType
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider
import com.elberex.learn.data.db.providers.training.InteractionProvider
import com.elberex.learn.data.db.providers.training.MaterialProvider
import com.elberex.learn.data.db.providers.training.SectionProvider
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic
import com.elberex.learn.services.LearnContextInteractorService
import com.elberex.learn.services.LearnResourceManager
import com.elberex.learn.services.sync.LearnSynchronizationService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class MaterialsInteractor @Inject constructor(
        private val sectionProvider: SectionProvider,
        private val materialStatisticProvider: MaterialStatisticProvider,
        private val materialProvider: MaterialProvider,
        private val interactionProvider: InteractionProvider,
        private val trainingProvider: TrainingProvider,
        private val synchronizationService: LearnSynchronizationService,
        private val interactionStatisticProvider: InteractionStatisticProvider,
        private val userStorage: UserStorage,
        private val learnResourceManager: LearnResourceManager,
        private val networkStateProvider: NetworkStateProvider,
        private val contextInteractor: LearnContextInteractorService,
        private val testSettingsProvider: FinalTestSettingsProvider
) : Interactor() {

    /**
     * Emits a header followed by one SectionItem for each material that has at least one
     * interaction. The number field counts only those added items, so it can skip materials
     * without interactions.
     */
    fun getMaterialsBySectionId(trainingId: Int, isSectionAvailable: Boolean, sectionId: Int): Single<List<Any>> {
        return Single.create<List<Any>> { e ->
            //Create title
            val result = ArrayList<Any>()

            val section = sectionProvider.getSectionsPreview(sectionId)
            val title = learnResourceManager.materialsSectionText
            result.add(CategoryItem(title))

            val statistic = materialStatisticProvider.getMaterialStatisticBySectionId(sectionId)
            val materials = materialProvider.getMaterialsBySectionId(sectionId)
            val ids = materials.map { material -> material.id }
            val interactions = interactionProvider.getInteractionsListByMaterialId(ids)
            val interactionsStatistic = interactionStatisticProvider.getInteractionsListByMaterialId(ids)

            var lastMaterialItem: SectionItem? = null
            var number = 0

            for (m in materials.withIndex()) {
                val material = m.value
                val materialIndex = m.index
                // Statistics are loaded in bulk for the section. A material missing from that list
                // gets its statistic from getOrCreate, using the ids of the section loaded above.
                val materialStatistic = getStatisticById(statistic, material.id)
                        ?: materialStatisticProvider.getOrCreate(material.id, section.id, section.training.id)

                val item = SectionItem(material.name, materialStatistic.userDuration, material.duration)
                item.materialId = material.id
                item.sectionId = sectionId
                item.materialIndex = materialIndex

                // For each interaction of the material, result adds the user's scores (0 when
                // there is no statistic) and maxResult adds the interaction's scores. Example:
                // interactions worth 10 and 5, with a user score of 7 only on the first, give
                // count 2, result 7 and maxResult 15.
                val materialInteractions = interactions.filter { interaction -> interaction.material.id == material.id }
                for (i in materialInteractions) {
                    val intStat = interactionsStatistic.firstOrNull { it.id == i.id }
                    val userScores = intStat?.userScores ?: 0
                    item.interactionsCount++
                    item.result += userScores
                    item.maxResult += i.scores
                }

                // When the section is unavailable, every material is LOCKED. Otherwise the merged
                // settings are rebuilt for each material.
                item.state = if (isSectionAvailable) {
                    val testSettings = testSettingsProvider.getSettings()
                            .merge(trainingProvider.getTrainingSettings(trainingId))
                    getMaterialState(testSettings, lastMaterialItem, item)
                } else SectionState.LOCKED

                // A material without interactions is not listed. It still becomes lastMaterialItem
                // below, so it can still lock the next material.
                if (item.interactionsCount > 0) {
                    number += 1
                    item.number = number
                    result.add(item)
                }
                lastMaterialItem = item

            }

            e.onSuccess(result)
        }
    }

    /**
     * Interactions are sorted by timestamp and numbered from 1 in that order. The count header is
     * inserted at index 0 after the loop.
     */
    fun getInteractionsByMaterialId(trainingId: Int, isSectionAvailable: Boolean, materialId: Int): Single<List<Any>> = Single.create { emitter ->
        val result = ArrayList<Any>()
        val interactions = interactionProvider.getInteractionsByMaterialId(materialId)
        val interactionsStatistic = interactionStatisticProvider.getStatisticByMaterialId(materialId)
        val material = materialStatisticProvider.getObject(materialId)

        val testSettings = testSettingsProvider.getSettings()
                .merge(trainingProvider.getTrainingSettings(trainingId))

        var number = 1

        for (interaction in interactions.sortedBy { it.timestamp }) {

            SectionItem().also { item ->
                item.name = interaction.name
                item.materialId = interaction.id
                item.sourceId = materialId
                item.isSectionAvailable = isSectionAvailable
                item.number = number

                // A missing material statistic counts as a userDuration of 0. An interaction
                // becomes PASSED only when it is AVAILABLE and its statistic has completed == 1,
                // so a completed interaction that is locked stays LOCKED.
                item.state = getInteractionState(material?.userDuration ?: 0, interaction.timestamp, testSettings)
                val stat = interactionsStatistic.firstOrNull { it.id == interaction.id }
                if (item.state == SectionState.AVAILABLE && stat != null && stat.completed == 1) {
                    item.state = SectionState.PASSED
                }

                // Video interactions get no score values. A type not matched below leaves
                // item.type unchanged.
                if (interaction.type != "video") {
                    item.maxResult = interaction.scores
                    item.result = stat?.userScores ?: 0
                }
                when (interaction.type) {
                    "drag&drop" -> item.type = InteractionType.DND
                    "mcq" -> item.type = InteractionType.MSQ
                    "video" -> item.type = InteractionType.VIDEO
                    "select-image" -> item.type = InteractionType.IMAGE
                }
                result.add(item)
            }

            number++
        }

        // At this point result holds only the interaction items, so its size is the interaction
        // count.
        result.add(0, CategoryItem(learnResourceManager.getMaterialsCountString(result.size)))
        emitter.onSuccess(result)
    }

    /**
     * Locks only a user the settings do not allow, and only when duration < timeStamp - 1.
     * Example: timestamp 30 locks at duration 28 (28 < 29) and is available from duration 29.
     */
    private fun getInteractionState(duration: Int, timeStamp: Int, testSettings: TestSettings): SectionState {
        return if (!testSettings.isAllow(userStorage.getUser()) && duration < timeStamp - 1)
            SectionState.LOCKED
        else SectionState.AVAILABLE
    }

    private fun getStatisticById(statistic: List<MaterialStatistic>, id: Int): MaterialStatistic? {
        return statistic.firstOrNull { material -> material.id == id }
    }

    fun synchronize(updateListener: UpdateListener) {
        synchronizationService.sync(updateListener)
    }

    /**
     * Lock applies only when there is a previous item, the item's isSectionAvailable is false, the
     * user is not allowed, and the previous item's progress is at most 95% of its maxProgress. So
     * the first item is never locked here. Otherwise, with maxProgress 100, progress 96 gives
     * PASSED and progress 95 gives AVAILABLE.
     */
    private fun getMaterialState(testSettings: TestSettings, previousSection: SectionItem?, section: SectionItem): SectionState {
        val progress = if (previousSection != null) {
            if (!section.isSectionAvailable && !testSettings.isAllow(userStorage.getUser()) && previousSection.progress <= previousSection.maxProgress * 0.95f) {
                return SectionState.LOCKED
            }
            section.progress
        } else {
            section.progress
        }
        return if (progress > section.maxProgress * 0.95f) SectionState.PASSED else SectionState.AVAILABLE
    }

    fun getTrainingTitle(trainingId: Int) = trainingProvider.getTrainingName(trainingId)

    fun getMaterialTitle(materialId: Int) = materialProvider.getMaterialName(materialId)

    fun isTrainingExists(trainingId: Int) = trainingProvider.isExists(trainingId)

    fun isOnline() = networkStateProvider.isConnected

    /**
     * True only when download info exists and either the SD or the HD downloadable is loaded.
     */
    fun isTrainingLoaded(trainingId: Int): Boolean {
        val downloads = trainingProvider.getDownloadsForTraining(trainingId)
        return downloads != null && (contextInteractor.isTrainingLoaded(downloads.sdDownloadable) || contextInteractor.isTrainingLoaded(downloads.hdDownloadable))
    }
}
