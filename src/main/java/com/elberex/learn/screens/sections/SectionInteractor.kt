/*
 * Turns one locally stored training into the screen's data. It loads the training with its
 * sections, materials, interactions, final test and statistics, and flattens them into an ordered
 * list of category headers and item beans, each with a lock, availability or pass state. The same
 * class records document views, the first start time and the seen flag in training statistics and
 * triggers synchronization. It also forwards SD/HD download commands and queries to the context
 * service. Calling getMaterialsList stores the training in fullTrainingWithStatistic, and the
 * section-gating helpers and isTrainingLoaded read that field, so they depend on a prior list
 * build.
 */
package com.elberex.learn.screens.sections

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.data.common.TestSettings
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.StringUtils
import com.elberex.downloadable.DownloadStatus
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.learn.data.beans.FintestItem
import com.elberex.learn.data.beans.FullTrainingWithStatistic
import com.elberex.learn.data.beans.MaterialItem
import com.elberex.learn.data.beans.MaterialType
import com.elberex.learn.data.beans.PresentationItem
import com.elberex.learn.data.beans.PresentationStatus
import com.elberex.learn.data.beans.PresentationType
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import com.elberex.learn.data.db.providers.LearnIsNewProvider
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider
import com.elberex.learn.data.db.providers.statistic.InteractionStatisticProvider
import com.elberex.learn.data.db.providers.statistic.MaterialStatisticProvider
import com.elberex.learn.data.db.providers.statistic.ScormStatisticProvider
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider
import com.elberex.learn.data.db.providers.training.InteractionProvider
import com.elberex.learn.data.db.providers.training.MaterialProvider
import com.elberex.learn.data.db.providers.training.SectionProvider
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.learn.data.db.tables.statistic.MaterialStatistic
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.learn.data.db.tables.training.Material
import com.elberex.learn.data.db.tables.training.Section
import com.elberex.learn.services.LearnContextInteractorService
import com.elberex.learn.services.LearnResourceManager
import com.elberex.learn.services.api.dto.training.ScormDataDto
import com.elberex.learn.services.api.dto.training.ScormStatisticDto
import com.elberex.learn.services.sync.LearnSynchronizationService
import com.elberex.screens.types.base.interactor.Interactor
import com.google.gson.Gson

import io.reactivex.Single

import javax.inject.Inject

class SectionInteractor @Inject constructor(
        private val learnIsNewProvider: LearnIsNewProvider,
        private val trainingStatisticProvider: TrainingStatisticProvider,
        private val synchronizationService: LearnSynchronizationService,
        private val contextInteractor: LearnContextInteractorService,
        private val networkStateProvider: NetworkStateProvider,
        private val resourceManager: LearnResourceManager,
        private val trainingProvider: TrainingProvider,
        private val materialProvider: MaterialProvider,
        private val sectionProvider: SectionProvider,
        private val materialStatisticProvider: MaterialStatisticProvider,
        private val interactionProvider: InteractionProvider,
        private val interactionStatisticProvider: InteractionStatisticProvider,
        private val userStorage: UserStorage,
        private val timeHandler: ElberexTimeHandler,
        private val finalTestProvider: FinalTestProvider,
        private val finalTestSettingsProvider: FinalTestSettingsProvider,
        private val finalTestStatisticProvider: FinalTestStatisticProvider,
        private val scormStatisticProvider: ScormStatisticProvider
) : Interactor() {

    /**
     * Cache of SD downloadables keyed by training id; getTrainingDownloadableCached always fills
     * it together with the HD cache, from one training lookup.
     */
    private val cachedDownloadableSD = mutableMapOf<Int, TrainingDownloadable>()
    private val cachedDownloadableHD = mutableMapOf<Int, TrainingDownloadable>()
    private val gson = Gson()
    /**
     * Assigned by getMaterialsList and null until then; getSection, getMaterials and
     * getUserStatForMaterial read it, so the gating helpers work on the training of the latest
     * list build.
     */
    var fullTrainingWithStatistic: FullTrainingWithStatistic? = null

    /**
     * Runs getFullTraining on subscription and turns a missing training into an error instead of a
     * null value.
     */
    fun getTraining(id: Int): Single<FullTrainingWithStatistic> {
        return Single.create { subscriber ->
            val training: FullTrainingWithStatistic? = getFullTraining(id)
            if (training != null) {
                subscriber.onSuccess(training)
            } else {
                subscriber.onError(NullPointerException("training does not exists"))
            }
        }
    }

    /**
     * Marks one document kind as viewed and stamps its first view time. The record is saved and
     * synchronized only when the changed flag ends up true.
     */
    fun synchronizeDocs(id: Int, type: DocumentType) {
        val trainingStatistic = trainingStatisticProvider.getOrCreate(id)

        when (type) {
            DocumentType.pdf -> {
                // The first block always leaves viewed true, so the second block fires only while
                // viewDate is still zero or negative. On a first open both fields are set; on
                // later opens neither is.
                if (trainingStatistic.pdf.viewed.not()) {
                    trainingStatistic.pdf.viewed = true
                    trainingStatistic.changed = true
                }
                if (trainingStatistic.pdf.viewDate <= 0 && trainingStatistic.pdf.viewed) {
                    trainingStatistic.pdf.viewDate = timeHandler.time
                    trainingStatistic.changed = true
                }
            }
            DocumentType.link -> {
                if (trainingStatistic.link.viewed.not()) {
                    trainingStatistic.link.viewed = true
                    trainingStatistic.changed = true
                }

                if (trainingStatistic.link.viewDate <= 0 && trainingStatistic.link.viewed) {
                    trainingStatistic.link.viewDate = timeHandler.time
                    trainingStatistic.changed = true
                }
            }
            DocumentType.html -> {
                if (trainingStatistic.html.viewed.not()) {
                    trainingStatistic.html.viewed = true
                    trainingStatistic.changed = true
                }

                if (trainingStatistic.html.viewDate <= 0 && trainingStatistic.html.viewed) {
                    trainingStatistic.html.viewDate = timeHandler.time
                    trainingStatistic.changed = true
                }
            }
        }
        // The changed flag can already be true from an earlier unsynchronized edit; in that case
        // the record is saved and synced again even if nothing changed here.
        if (trainingStatistic.changed) {
            trainingStatisticProvider.addObject(trainingStatistic)
            synchronize()
        }
    }

    /**
     * Fire-and-forget: the empty listener ignores progress and results.
     */
    fun synchronize() {
        synchronizationService.sync(EmptyUpdateListener())
    }

    /**
     * Builds the list in a fixed order: PDF, link, one block per section, SCORM, HTML, then the
     * final test. currentPosition numbers only content items, consecutively across all blocks, and
     * each header is added directly before its items.
     */
    fun getMaterialsList(fullTraining: FullTrainingWithStatistic): Single<ArrayList<Any>> {
        return Single.create { subscriber ->

            val items = ArrayList<Any>()

            // The combined settings decide the isAllow bypass used throughout and are handed to
            // the final test item.
            val testSettings = finalTestSettingsProvider.settings.merge(fullTraining.testSettings)

            // Has to be set before isSectionsPassed and isSectionAccessible run below, because
            // they read the training from this field.
            this.fullTrainingWithStatistic = fullTraining

            // When true, the user bypasses all sequential locking of sections, materials, SCORM,
            // HTML and the final test.
            val isAccessAllowed: Boolean = testSettings.isAllow(userStorage.user)

            // Sections count as done when the user may bypass, when there are no sections, or when
            // the durations summed over all sections reach the pass threshold.
            val isSectionAllow: Boolean = if (isAccessAllowed || fullTraining.sectionCount == 0 || isSectionsPassed()) true else false

            // Falls back to "available" when no SCORM data has been stored yet.
            val scormStatus: String = getScormStatus(fullTraining.scormStatistic)

            val isScormAllow: Boolean = if (isAccessAllowed || ApiFile.isEmpty(fullTraining.scorm) || isScormPassed(scormStatus)) true else false

            val isHtmlAllow: Boolean = if (isAccessAllowed || fullTraining.html.isEmpty() || isHtmlPassed(fullTraining.id)) true else false

            var currentPosition = 0

            if (ApiFile.isEmpty(fullTraining.pdf).not()) {
                items.add(CategoryItem(resourceManager.docsTitle, null))
                // The PDF is flagged new until its statistic records a view.
                val materialItem = MaterialItem(MaterialType.TYPE_PDF, isDocumentNew(fullTraining.id))
                if (fullTraining.pdf.name.isNullOrEmpty()) {
                    materialItem.title = resourceManager.pdfDefault
                } else {
                    materialItem.title = fullTraining.pdf.name
                }
                materialItem.filePdf = fullTraining.pdf
                currentPosition++
                materialItem.order = currentPosition
                items.add(materialItem)
            }
            // The link is shown only when its value is non-empty. customLinkName carries the
            // button text and title the item title, and each falls back to its own resource
            // default.
            if (!StringUtils.isEmpty(fullTraining.url?.value)) {
                items.add(CategoryItem(resourceManager.linksTitle, null))
                val materialItem = MaterialItem(MaterialType.TYPE_LINK, isLinkNew(fullTraining.id))
                if (fullTraining.url.title.isNullOrEmpty()) {
                    materialItem.customLinkName = resourceManager.linkBtnDefault
                } else {
                    materialItem.customLinkName = fullTraining.url.title!!
                }

                if (fullTraining.url.name.isNullOrEmpty()) {
                    materialItem.title = resourceManager.linkDefault
                } else {
                    materialItem.title = fullTraining.url.name!!
                }
                materialItem.url = fullTraining.url
                currentPosition++
                materialItem.order = currentPosition
                items.add(materialItem)
            }
            // The index of a section in the list decides its accessibility, through the combined
            // progress of all sections before it.
            for ((sectionPos, section) in fullTraining.sections.withIndex()) {

                val isSectionsAvailable: Boolean = isSectionAccessible(sectionPos, testSettings)

                // These carry the previous material of the same section. They reset for every
                // section, so the first material of an open section is never held back by the last
                // one of the section before.
                var previousUserDuration = 0
                var previousDuration = 0
                var countMaterial = 0

                // Materials are matched to the section by id; their order within the section
                // follows fullTraining.materials.
                for (mat in fullTraining.materials) {
                    if (mat.section.id == section.id) {

                        val materialItem = SectionItem()
                        materialItem.name = mat.name

                        currentPosition++
                        materialItem.number = currentPosition
                        materialItem.maxProgress = mat.duration
                        materialItem.materialId = mat.id
                        materialItem.sectionId = section.id
                        materialItem.isSectionAvailable = isSectionsAvailable

                        // With a statistic, progress comes from it and the state from
                        // getMaterialState. Without one, progress is left as is, and the state is
                        // set only when the item qualifies as available.
                        fullTraining.materialsStatistic.firstOrNull { it.id == mat.id }?.run {
                            materialItem.progress = userDuration
                            materialItem.state = getMaterialState(isSectionsAvailable, countMaterial, previousUserDuration, previousDuration, materialItem.maxProgress, materialItem.progress, testSettings)
                        } ?: let {
                            if ((isSectionsAvailable && countMaterial == 0) || isAccessAllowed || isMaterialAvailable(isSectionsAvailable, countMaterial, previousUserDuration, previousDuration, testSettings)) {
                                materialItem.state = SectionState.AVAILABLE
                            }
                        }

                        // Adds up, per material, the number of interactions, their maximum scores
                        // and the user's scores; an interaction without a statistic adds 0.
                        for (interaction in fullTraining.interactions) {
                            if (interaction.material.id == mat.id) {
                                materialItem.interactionsCount++
                                materialItem.maxResult += interaction.scores
                                materialItem.result += fullTraining.interactionStatistic.firstOrNull { it.id == interaction.id }?.userScores ?: 0
                            }
                        }
                        // Saved so the next material in this section can check whether this one
                        // passed.
                        previousUserDuration = materialItem.progress
                        previousDuration = materialItem.maxProgress
                        // Index within the section, starting at 0, unlike number, which runs
                        // across the whole list.
                        materialItem.materialIndex = countMaterial
                        countMaterial++
                        items.add(materialItem)
                    }
                }
                // The header goes in front of this section's items: with 4 items before the
                // section and 3 materials added, size is 7 and the header lands at index 4. A
                // section without materials gets no header.
                if (countMaterial > 0) {
                    val categoryItem = CategoryItem(section.name, section.tasks.joinToString("\n"))
                    items.add(items.size - countMaterial, categoryItem)
                }
            }

            // SCORM is locked until the sections are done. Known status strings map to
            // presentation states and any other string maps to UNKNOWN.
            fullTraining.scorm?.let { scorm ->
                if (!scorm.isEmpty()) {
                    val status = if (isSectionAllow) {
                        when (scormStatus) {
                            "incomplete" -> PresentationStatus.NOT_FINISHED
                            "completed", "passed" -> PresentationStatus.PASSED
                            "failed" -> PresentationStatus.FAILED
                            "not attempted" -> PresentationStatus.NOT_STARTED
                            "available" -> PresentationStatus.AVAILABLE
                            else -> PresentationStatus.UNKNOWN
                        }
                    } else {
                        PresentationStatus.LOCKED
                    }

                    currentPosition++

                    val scormItem = PresentationItem(currentPosition, if (scorm.name == null) resourceManager.scormSectionTitle else scorm.name, PresentationType.SCORM, status, scorm)

                    items.add(CategoryItem(resourceManager.scormSectionTitle, null))
                    items.add(scormItem)
                }
            }

            // HTML stays locked until both the section and SCORM gates are open; after that it
            // shows PASSED once its statistic records a view.
            fullTraining.html?.let { html ->
                if (!html.isEmpty()) {
                    items.add(CategoryItem(resourceManager.htmlTitle, null))
                    val status = if (isSectionAllow && isScormAllow) if (isHtmlPassed(fullTraining.id)) PresentationStatus.PASSED else PresentationStatus.AVAILABLE else PresentationStatus.LOCKED
                    currentPosition++
                    val htmlItem = PresentationItem(currentPosition, fullTraining.html.name, PresentationType.HTML, status, fullTraining.html)
                    items.add(htmlItem)
                }
            }

            // maxPoints is points per question times question count, for example 2 × 10 = 20. The
            // item is available only when the sections, SCORM and HTML gates are all open.
            fullTraining.finalTest?.let {
                val fintestItem = FintestItem()
                currentPosition++
                fintestItem.points = fullTraining.finalTestStatistic.userScores
                fintestItem.attempts = fullTraining.finalTestStatistic.currentTurn
                fintestItem.time = it.timeLimit
                fintestItem.maxPoints = it.scores * it.questions.size
                fintestItem.maxAttempts = it.turnsCount
                fintestItem.settings = testSettings
                fintestItem.id = it.id
                fintestItem.order = currentPosition
                fintestItem.available = isSectionAllow && isScormAllow && isHtmlAllow
                fintestItem.hasImages = it.hasImages()
                fintestItem.title = "$currentPosition. ${resourceManager.fintestName}"
                if (fullTraining.finalTestStatistic.currentTurn > 0) {
                    // The percentage is computed only after at least one attempt; 15 of 20 points
                    // gives 75.
                    fintestItem.persentTest = ((fullTraining.finalTestStatistic.userScores.toFloat() / (it.questions.size * it.scores)) * 100).toInt()
                }
                // Success is compared against percentGood even when no attempt was made, using
                // whatever persentTest holds.
                if (fintestItem.persentTest >= it.percentGood) {
                    fintestItem.success = 1
                }

                // The header is added after the item is filled in but before the item, so it still
                // precedes it in the list.
                items.add(CategoryItem(resourceManager.fintestTitle, null))

                items.add(fintestItem)
            }

            subscriber.onSuccess(items)
        }
    }

    /**
     * Builds the full training from the providers, or returns null when the training is missing.
     * Materials and their statistics are gathered section by section in section order, and
     * interactions material by material. The final-test and SCORM statistics use getOrCreate;
     * finalTest can be null.
     */
    fun getFullTraining(trainingId: Int): FullTrainingWithStatistic? {
        val result: FullTrainingWithStatistic?
        trainingProvider.getObject(trainingId).let { training ->
            if (training != null) {
                result = FullTrainingWithStatistic(training)
                result.sections = sectionProvider.getSectionsByTrainingId(trainingId)
                result.materials = ArrayList()
                result.materialsStatistic = ArrayList()
                result.interactions = ArrayList()
                result.interactionStatistic = ArrayList()


                for (section in result.sections) {
                    result.materials.addAll(materialProvider.getMaterialsBySectionId(section.id))
                    result.materialsStatistic.addAll(materialStatisticProvider.getMaterialStatisticBySectionId(section.id))
                }

                for (material in result.materials) {
                    result.interactions.addAll(interactionProvider.getInteractionsByMaterialId(material.id))
                    result.interactionStatistic.addAll(interactionStatisticProvider.getStatisticByMaterialId(material.id))
                }
                result.finalTest = finalTestProvider.getObject(trainingId)
                result.finalTestStatistic = finalTestStatisticProvider.getOrCreate(trainingId)
                result.scormStatistic = scormStatisticProvider.getOrCreate(trainingId)

            } else {
                return null
            }
            return result
        }
    }

    fun isTrainingExists(trainingId: Int): Boolean {
        return trainingProvider.isExists(trainingId)
    }

    /**
     * Records only the first start. Later calls see a positive startTime and do nothing; the
     * record is saved without synchronizing.
     */
    fun updateStartTime(id: Int) {
        trainingStatisticProvider.getOrCreate(id).let {
            if (it.startTime <= 0) {
                it.startTime = timeHandler.time
                it.changed = true
                trainingStatisticProvider.addObject(it)
            }
        }
    }

    /**
     * Consumes the new flag. A training still marked new is cleared and saved, its id goes to
     * learnIsNewProvider, and its statistic is flagged changed so the next sync sends it. Nothing
     * happens when the flag is already off.
     */
    fun isNew(id: Int) {
        trainingProvider.getObject(id).let { training ->
            if (training.isNew) {
                training.isNew = false
                trainingProvider.addObject(training)
                learnIsNewProvider.addId(id)

                trainingStatisticProvider.getOrCreate(id).let {
                    it.changed = true
                    trainingStatisticProvider.addObject(it)
                }

                synchronizationService.sync(EmptyUpdateListener())
            }
        }
    }

    fun isDocumentNew(trainingId: Int): Boolean {
        return trainingStatisticProvider.getOrCreate(trainingId).pdf.viewed.not()
    }

    fun isLinkNew(trainingId: Int): Boolean {
        return trainingStatisticProvider.getOrCreate(trainingId).link.viewed.not()
    }

    fun registerDownloadProgressListener(progressListener: DownloadProgressListener) {
        contextInteractor.registerDownloadProgressListener(progressListener)
    }

    fun unregisterDownloadProgressListener(mProgressListener: DownloadProgressListener) {
        contextInteractor.unregisterDownloadProgressListener(mProgressListener)
    }

    /**
     * Cancels whichever quality the download queue currently holds for this id, SD when nothing is
     * queued as HD.
     */
    fun cancelDownload(id: Int) {
        contextInteractor.cancelDownload(getTrainingDownloadableCached(id, isDownloadingHd(id)))
    }

    fun removeTraining(id: Int, hd: Boolean) {
        contextInteractor.removeTraining(getTrainingDownloadableCached(id, hd))
    }

    /**
     * A paused download needs only the remaining part. Size 200 at 40 percent gives 80 downloaded,
     * so space for 120 is checked. Any other status checks the full size.
     */
    fun hasFreeSpace(trainingId: Int): Boolean {
        getTrainingDownloadableCached(trainingId, isDownloadingHd(trainingId)).let { downloadable ->
            val freeSpace: Boolean
            if (getDownloadStatus(trainingId) == DownloadStatus.PAUSED) {
                val size = downloadable!!.size
                val progress = getActualProgressForDownloadable(trainingId)
                val downloaded = progress * size / 100
                freeSpace = contextInteractor.hasFreeSpace(size - downloaded)
            } else {
                freeSpace = contextInteractor.hasFreeSpace(downloadable!!.size)
            }
            return freeSpace
        }
    }

    fun getActualProgressForDownloadable(id: Int): Int {
        return contextInteractor.getActualProgressForDownloadable(getTrainingDownloadableCached(id, isDownloadingHd(id)))
    }

    /**
     * The SD status wins unless it is NONE, in which case the HD status is returned.
     */
    fun getDownloadStatus(id: Int): DownloadStatus {
        val sd = contextInteractor.getDownloadStatus(getTrainingDownloadableCached(id, false))
        val hd = contextInteractor.getDownloadStatus(getTrainingDownloadableCached(id, true))
        return if (sd != DownloadStatus.NONE) sd else hd
    }

    /**
     * On a miss, one training lookup fills both the HD and SD caches. The training must exist,
     * because the non-null assertion throws otherwise.
     */
    fun getTrainingDownloadableCached(id: Int, hd: Boolean): TrainingDownloadable? {
        var downloadable: TrainingDownloadable?
        downloadable = if (hd) cachedDownloadableHD[id] else cachedDownloadableSD[id]
        if (downloadable != null) {
            return downloadable
        }
        trainingProvider.getObject(id)!!.let { training ->
            cachedDownloadableHD[id] = training.hdDownloadable
            cachedDownloadableSD[id] = training.sdDownloadable
            downloadable = if (hd) cachedDownloadableHD[id] else cachedDownloadableSD[id]
            return downloadable
        }
    }

    /**
     * HD counts only when the queue holds an entry for this id marked hd; otherwise SD is assumed.
     */
    fun isDownloadingHd(id: Int): Boolean {
        val downloadable = contextInteractor.getDownloadableFromQueue(id)
        return downloadable != null && downloadable.hd
    }

    /**
     * True only when HD is downloaded and SD is not, so having both reports false.
     */
    fun isDownloadedHd(id: Int): Boolean {
        getTrainingDownloadableCached(id, true).let { hdDownloadable ->
            getTrainingDownloadableCached(id, false).let { sdDownloadable ->
                return contextInteractor.getDownloadStatus(hdDownloadable) == DownloadStatus.DOWNLOADED
                        && contextInteractor.getDownloadStatus(sdDownloadable) != DownloadStatus.DOWNLOADED
            }
        }
    }

    fun downloadTraining(id: Int, hd: Boolean) {
        contextInteractor.downloadTraining(getTrainingDownloadableCached(id, hd))
    }

    fun isOnline(): Boolean {
        return networkStateProvider.isConnected()
    }

    /**
     * Converts the stored SD size to megabytes, giving 0.0 for a missing training.
     */
    fun getTrainingSdSize(trainingId: Int): Double {
        val training = trainingProvider.getObject(trainingId)
        return if (training != null) (training.fullSize.sd / 1024 / 1024f).toDouble() else 0.0
    }

    /**
     * True when any material in any section has a video, and false when the training is absent.
     */
    fun isAvailableTrainingVideo(id: Int): Boolean {
        var isAvailableVideo = false
        if (trainingProvider.hasTraining(id)) {
            sectionProvider.getSectionsByTrainingId(id).forEach { section ->
                materialProvider.getMaterialsBySectionId(section.id).forEach { material ->
                    if (material.video != null) isAvailableVideo = true
                }
            }
        }
        return isAvailableVideo
    }

    /**
     * Old devices and missing trainings both report 0.0.
     */
    fun getTrainingHdSize(trainingId: Int): Double {
        if (!contextInteractor.isOldDevice()) {
            val training = trainingProvider.getObject(trainingId)

            if (training != null) {
                return (training.fullSize.hd / 1024f / 1024f).toDouble()
            } else return 0.0
        } else return 0.0
    }

    /**
     * A section opens when it is the first one, when all earlier sections together pass, or when
     * the user may bypass.
     */
    private fun isSectionAccessible(sectionPosition: Int, testSettings: TestSettings): Boolean {
        return sectionPosition == 0 || isPrevSectionsPassed(sectionPosition) || testSettings.isAllow(userStorage.user)
    }

    /**
     * PASSED requires that the material is available and its own progress reaches the pass
     * threshold. An available material below the threshold is AVAILABLE, and anything else is
     * LOCKED.
     */
    private fun getMaterialState(sectionIsAvailable: Boolean, prevMatInd: Int, prevMatUserDuration: Int, prevMatDuration: Int, mMaxProgress: Int, mProgress: Int, testSettings: TestSettings): SectionState {
        return if (isMaterialAvailable(sectionIsAvailable, prevMatInd, prevMatUserDuration, prevMatDuration, testSettings)) {
            if (isMaterialPassed(mProgress, mMaxProgress)) {
                SectionState.PASSED
            } else {
                SectionState.AVAILABLE
            }
        } else {
            SectionState.LOCKED
        }
    }

    /**
     * For example, in an open section the second material with a previous 57 of 60 (95 percent) is
     * available, while a previous 30 of 60 keeps it locked unless the user may bypass.
     */
    private fun isMaterialAvailable(sectionIsAvailable: Boolean, materialPosition: Int, prevMatUserDuration: Int, prevMatDuration: Int, testSettings: TestSettings): Boolean {
        return sectionIsAvailable && (materialPosition == 0 || isMaterialPassed(prevMatUserDuration, prevMatDuration) || testSettings.isAllow(userStorage.user))
    }

    /**
     * Passing sectionCount as the position sums every section; positions that getSection cannot
     * resolve are skipped.
     */
    private fun isSectionsPassed(): Boolean {
        return fullTrainingWithStatistic?.sectionCount == 0 || isPrevSectionsPassed(fullTrainingWithStatistic?.sectionCount ?: 0)
    }

    /**
     * Only these two SCORM statuses count as passed; "incomplete", "failed" and the rest do not.
     */
    private fun isScormPassed(status: String): Boolean = status == "completed" || status == "passed"

    private fun isHtmlPassed(trainingId: Int): Boolean {
        return trainingStatisticProvider.getOrCreate(trainingId).html.viewed
    }

    /**
     * Applies the threshold to the totals of all earlier sections, not to each section. Durations
     * 100 and 50 with user time 98 and 45 give 143 of 150, about 95.3 percent, which passes.
     * Materials without a statistic add only to the total duration.
     */
    private fun isPrevSectionsPassed(sectionPosition: Int): Boolean {
        var sumUserDuration = 0
        var sumDuration = 0

        for (i in 0 until sectionPosition) {
            getSection(i)?.let { section ->
                getMaterials(section.id).forEach { material ->
                    getUserStatForMaterial(material.id)?.let {
                        sumUserDuration += it.userDuration
                    }
                    sumDuration += material.duration
                }
            }
        }
        return isMaterialPassed(sumUserDuration, sumDuration)
    }

    /**
     * Searches the statistics of the training stored by getMaterialsList, and returns null when
     * that field is unset or no entry matches.
     */
    private fun getUserStatForMaterial(id: Int): MaterialStatistic? {
        fullTrainingWithStatistic?.let {
            for (stat in it.materialsStatistic) {
                if (stat.id == id) {
                    return stat
                }
            }
        }
        return null
    }

    /**
     * Returns an empty list until getMaterialsList has stored a training.
     */
    private fun getMaterials(sectionId: Int): List<Material> {
        val list = ArrayList<Material>()
        fullTrainingWithStatistic?.let {
            for (mat in it.materials) {
                if (mat.section.id == sectionId) {
                    list.add(mat)
                }
            }
        }
        return list
    }

    /**
     * Returns null for a position out of range or when no training is stored.
     */
    private fun getSection(sectionPosition: Int): Section? {
        fullTrainingWithStatistic?.let { training ->
            val sections = training.sections
            return if (sectionPosition >= 0 && sectionPosition < sections.size) {
                sections[sectionPosition]
            } else {
                null
            }
        }
        return null
    }

    val lockedMaterialText: String
        get() = resourceManager.lockedMaterialText

    /**
     * Needs a prior getMaterialsList call, a training present in the provider, and either its SD
     * or its HD downloadable loaded.
     */
    fun isTrainingLoaded(trainingId: Int): Boolean {
        return fullTrainingWithStatistic != null && trainingProvider.hasTraining(trainingId) &&
                (contextInteractor.isTrainingLoaded(fullTrainingWithStatistic!!.sdDownloadable)
                        || contextInteractor.isTrainingLoaded(fullTrainingWithStatistic!!.hdDownloadable))

    }

    fun getScormStatistic(trainingId: Int): ScormStatistic {
        return scormStatisticProvider.getOrCreate(trainingId)
    }

    /**
     * Only the data part of the posted JSON is kept. The record is flagged changed and saved, but
     * no sync starts here.
     */
    fun updateScormStatistic(trainingId: Int, data: String) {
        val stat = getScormStatistic(trainingId)
        stat.data = gson.fromJson(data, ScormStatisticDto::class.java).data
        stat.changed = true
        scormStatisticProvider.addObject(stat)
    }

    /**
     * Parses the stored data JSON and returns its status string.
     */
    fun getScormStatus(scormStatistic: ScormStatistic): String {
        return if (scormStatistic.data.isNullOrEmpty()) "available" else gson.fromJson(scormStatistic.data, ScormDataDto::class.java).status
    }

    /**
     * Passes at 95 percent or within one unit of the full duration. 57 of 60 passes on percent; 9
     * of 10 is only 90 percent but meets 9 ≥ 9. With 0 of 0, the percent is not a number, yet 0 ≥
     * -1 still passes.
     */
    private fun isMaterialPassed(userDuration: Int, duration: Int): Boolean {
        val percent = userDuration.toFloat() / duration * 100
        return percent >= 95 || userDuration >= duration - 1
    }

    /**
     * Chooses which statistic block synchronizeDocs updates.
     */
    enum class DocumentType {
        pdf, link, html
    }
}
