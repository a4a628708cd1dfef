/*
 * Gathers the trainings that have SD or HD video to download, caches their downloadables, and
 * forwards download commands and status queries to IProfileInteractorContextService.
 * getTrainingDownloads must run first. downloadTraining, cancelDownloading and the size, status
 * and free-space checks all read the two caches it fills, and they treat an id that is not cached
 * as having nothing to download. The caches are concurrent maps because the list is built inside a
 * Single, whose work may run on another thread than the later lookups. In this class, cache
 * entries are only added or overwritten.
 */
package com.elberex.profile.screens.downloads

import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.data.db.tables.training.Training
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.profile.utils.IProfileInteractorContextService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

class DownloadsInteractor @Inject
constructor(private val contextInteractor: IProfileInteractorContextService, manager: ConfigurationManager, private val trainingProvider: TrainingProvider) : Interactor() {
    // Keyed by the downloadable's own id and filled only by getTrainingDownloads.
    private val cachedDownloadableSd = ConcurrentHashMap<Int, TrainingDownloadable>()
    private val cachedDownloadableHd = ConcurrentHashMap<Int, TrainingDownloadable>()

    // False unless the configuration has a module keyed "trainings"; if that key appears more than
    // once, the last entry wins. modules!! throws when the configuration has no module list.
    private var isLearnModuleEnabled = false

    init {
        for (module in manager.modules!!) {
            if (module.key == "trainings") {
                isLearnModuleEnabled = module.available
            }
        }
    }

    // Read from the service on every access; no value is stored here.
    val isDownloadablePaused: Boolean
        get() = contextInteractor.downloadIsPaused()

    fun isOnline(): Boolean {
        return contextInteractor.isOnline
    }

    // Emits an empty list when the module is disabled, and reads downloadsList again on each
    // subscription. A training is added once if either quality has a positive size. For example,
    // SD size 0 and HD size 120 adds it only through the HD branch. The added flag stops a
    // training that has both qualities from appearing twice.
    fun getTrainingDownloads(): Single<List<Training>> {
        return Single.create(SingleOnSubscribe<List<Training>> { emitter ->
            val trainings = mutableListOf<Training>()
            if (isLearnModuleEnabled) {
                val trainingDownloads = trainingProvider.downloadsList
                for (training in trainingDownloads) {
                    val sd = training.sdDownloadable
                    var added = false
                    // A size of zero or less counts as nothing to download, and that downloadable
                    // is not cached.
                    if (sd != null && sd.size > 0) {
                        trainings.add(training)
                        added = true
                        cachedDownloadableSd[sd.id] = sd
                    }
                    val hd = training.hdDownloadable
                    if (hd != null && hd.size > 0) {
                        if (!added) {
                            trainings.add(training)
                        }
                        cachedDownloadableHd[hd.id] = hd
                    }

                }
            }
            emitter.onSuccess(trainings)
        })
    }

    fun getCurrentDownloading(): Downloadable? {
        return contextInteractor.getLastDownloadable()
    }

    // Does nothing for an id that is not in the chosen cache.
    fun downloadTraining(id: Int, hd: Boolean) {
        val downloadable = getTrainingDownloadFromCache(id, hd)
        if (downloadable != null) {
            contextInteractor.downloadTraining(downloadable)
        }
    }

    fun cancelDownloading(id: Int, hd: Boolean) {
        val downloadable = getTrainingDownloadFromCache(id, hd)
        if (downloadable != null) {
            contextInteractor.cancelDownloading(downloadable)
        }
    }

    fun pauseDownloading() {
        contextInteractor.pauseDownloading()
    }

    fun unregisterDownloadsListener(listener: DownloadProgressListener) {
        contextInteractor.removeDownloadProgressListener(listener)
    }

    fun registerDownloadsListener(listener: DownloadProgressListener) {
        contextInteractor.addDownloadProgressListener(listener)
    }

    fun connectedMobile(): Boolean {
        return contextInteractor.isConnectedMobile
    }


    fun getActualProgressForDownloadable(downloadable: Downloadable): Int {
        return contextInteractor.getActualProgressForDownloadable(downloadable)
    }

    // isHd picks one map only; a miss there does not fall back to the other quality.
    fun getTrainingDownloadFromCache(id: Int, isHd: Boolean): Downloadable? {
        if (isHd) {
            return cachedDownloadableHd[id]
        }
        return cachedDownloadableSd[id]
    }

    fun getTrainingDownloadableSize(trainingId: Int, isHd: Boolean): Long {
        val downloadable = getTrainingDownloadFromCache(trainingId, isHd)
        // Returns 0 for an uncached id, so hasFreeSpace then checks for zero bytes.
        return downloadable?.size ?: 0
    }

    // The SD status is used unless it is NONE, and only then is HD consulted. For example, SD
    // DOWNLOADED with HD DOWNLOADING reports DOWNLOADED. An uncached SD with HD DOWNLOADED reports
    // HD's DOWNLOADED.
    fun getDownloadStatus(trainingId: Int): DownloadStatus {
        val sd = getTrainingDownloadFromCache(trainingId, false)
        var downloadStatus = if (sd == null) {
            DownloadStatus.NONE
        } else {
            contextInteractor.getDownloadStatus(sd)
        }
        if (downloadStatus == DownloadStatus.NONE) {
            val hd = getTrainingDownloadFromCache(trainingId, true)
            downloadStatus = if (hd == null) {
                DownloadStatus.NONE
            } else {
                contextInteractor.getDownloadStatus(hd)
            }
        }

        return downloadStatus
    }

    // True only when HD is downloaded and SD is not, so a training with both qualities downloaded
    // is reported as not HD.
    fun isDownloadedHd(id: Int): Boolean {
        val hd = getTrainingDownloadFromCache(id, true)
        val sd = getTrainingDownloadFromCache(id, false)
        return hd != null
                && contextInteractor.getDownloadStatus(hd) == DownloadStatus.DOWNLOADED
                && contextInteractor.getDownloadStatus(sd) != DownloadStatus.DOWNLOADED
    }

    fun isTrainingDownloadingHd(trainingId: Int): Boolean {
        // Asks the service queue, not the local caches, and reads the hd flag of the queued item.
        val trainingDownloadable = contextInteractor.getDownloadableFromQueue(trainingId, TrainingDownloadable::class.java)
        return trainingDownloadable != null && trainingDownloadable.hd
    }

    fun startDownloading() {
        contextInteractor.startDownloading()
    }

    // A null training is ignored.
    fun updateTrainingDownload(training: Training?) {
        if (training != null) {
            trainingProvider.updateDownloadStatus(training)
        }
    }


    fun hasFreeSpace(trainingId: Int, isHd: Boolean): Boolean {
        return contextInteractor.hasFreeSpace(getTrainingDownloadableSize(trainingId, isHd))
    }


}
