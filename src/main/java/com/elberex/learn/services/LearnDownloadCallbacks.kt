package com.elberex.learn.services

import com.elberex.core.data.db.tables.training.Training

/**
 * Confirmed removal of a downloaded course: the downloaded quality goes, then the button follows.
 */
fun removeTrainingCallback(training: Training, middleware: LearnDownloadMiddleware) {
    middleware.contextInteractor.removeTraining(training.getDownloadable(middleware.isDownloadedHd(training)))
    middleware.setDownloadStatus(training)
}

/**
 * Confirmed cancel of a queued course: the queued quality leaves the queue, then the button
 * follows.
 */
fun cancelDownloadCallback(training: Training, middleware: LearnDownloadMiddleware) {
    middleware.contextInteractor.cancelDownload(training.getDownloadable(middleware.contextInteractor.getDownloadableFromQueue(training.id)?.hd ?: false))
    middleware.setDownloadStatus(training)
}
