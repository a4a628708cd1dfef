package com.elberex.learn.services

/**
 * The states the course download button shows.
 */
enum class LearnDownloadState {
    Available, InQueue, Paused, Progress, DownloadedSd, DownloadedHd
}
