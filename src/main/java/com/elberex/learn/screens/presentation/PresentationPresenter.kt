/*
 * Drives the presentation screen. It loads the training by the id in the arguments, hands it to a
 * LearnDownloadMiddleware and tells subclasses through onGetTraining. The middleware is built by
 * initMiddleware, which the view calls during bindView. It is started on showed and stopped on
 * hided. As a LearnDownloadListener it hides the download panel once a download reports
 * DOWNLOADED.
 */
package com.elberex.learn.screens.presentation

import com.elberex.core.data.db.tables.training.Training
import com.elberex.downloadable.DownloadStatus
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.services.LearnDownloadListener
import com.elberex.learn.services.LearnDownloadMiddleware
import com.elberex.learn.services.LearnDownloadStateListener
import com.elberex.learn.services.LearnDownloadViewMiddleware
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

abstract class PresentationPresenter<Self : PresentationPresenter<Self, V, I, A>,
        V : PresentationAndroidView<V, Self>,
        I : PresentationInteractor, A : PresentationArguments>
    : Presenter<LearnAndroidRouter, V, I, A>(), LearnDownloadListener {

    /**
     * Set only by initMiddleware. Touching it first throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadMiddleware: LearnDownloadMiddleware

    /**
     * Only the DOWNLOADED status has an effect; any other status leaves the panel as it is.
     */
    override fun onDownloadStateChanged(training: Training, downloadStatus: DownloadStatus) {
        if (downloadStatus == DownloadStatus.DOWNLOADED) {
            view.hideDownloadLayout()
        }
    }

    open override fun viewCreated() {
        super.viewCreated()
        // The lookup runs on the io scheduler and the result is handled on the main thread. The
        // subscription is added through addDisposable. On success the middleware learns the
        // current training before the subclass hook runs. Errors, such as an unknown id, are only
        // printed.
        addDisposable(interactor.getTrainingDownloads(arguments.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer<Training?, Throwable?> { training, error ->
                    if (error == null) {
                        if (training != null) {
                            downloadMiddleware.setCurrentDownloadTraining(training)
                            onGetTraining(training)
                        }
                    } else {
                        error.printStackTrace()
                    }
                } as BiConsumer<in Training, in Throwable>)
        )
    }

    fun initMiddleware(view: LearnDownloadViewMiddleware) {
        // The view middleware is cast to LearnDownloadStateListener, which throws if it is not
        // one. The presenter itself is passed in as the download listener that receives
        // onDownloadStateChanged.
        downloadMiddleware = LearnDownloadMiddleware(view as LearnDownloadStateListener, this)
    }

    override fun showed() {
        super.showed()
        downloadMiddleware.start()
    }

    /**
     * No-op hook that subclasses override to use the loaded training, for example to open its
     * content.
     */
    protected open fun onGetTraining(training: Training) {}

    override fun hided() {
        super.hided()
        downloadMiddleware.stop()
    }

    open fun onBackPressed() {
        view.onDestroy()
    }

    fun onDownloadClick() {
        downloadMiddleware.onDownloadClick()
    }

}
