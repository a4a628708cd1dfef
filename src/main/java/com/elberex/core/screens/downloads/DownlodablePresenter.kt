/*
 * Lists the actions a presenter handles for downloadable trainings: start, remove, dequeue or
 * cancel one TrainingForView, pause downloading with no training given, and open a training.
 */
package com.elberex.core.screens.downloads

import com.elberex.core.data.TrainingForView

interface DownlodablePresenter {

    fun onDownloadClick(actualData: TrainingForView)

    fun onRemoveDownload(actualData: TrainingForView)

    fun onRemoveFromQueueDownload(actualData: TrainingForView)

    fun onCancelDownload(actualData: TrainingForView)

    fun onPauseDownload()

    fun onTrainingClick(actualData: TrainingForView)
}
