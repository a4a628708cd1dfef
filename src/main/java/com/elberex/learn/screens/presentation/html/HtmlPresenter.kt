/*
 * Reacts to download state changes for an HTML training. It sets the title, lets the base
 * presenter handle the state, and unpacks a downloaded file on an io thread. On success the view
 * loads the unpacked index page and the callback marks the material watched. On failure an error
 * notice is shown.
 */
package com.elberex.learn.screens.presentation.html

import com.elberex.core.data.db.tables.training.Training
import com.elberex.downloadable.DownloadStatus
import com.elberex.learn.screens.presentation.PresentationPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

class HtmlPresenter: PresentationPresenter<HtmlPresenter, HtmlAndroidView, HtmlInteractor, HtmlArguments>() {


    override fun onDownloadStateChanged(training: Training, downloadStatus: DownloadStatus) {
        view.setTitle(training.html.name)

        super.onDownloadStateChanged(training, downloadStatus)

        if (downloadStatus == DownloadStatus.DOWNLOADED) {
            addDisposable(interactor.unzip(training.html)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe(BiConsumer { path, throwable ->
                        if (throwable == null) {
                            view.openUrl("file://${path}index.html")
                            arguments.callback.htmlWatched();
                        } else {
                            throwable.printStackTrace()
                            view.showUnzipErrorToast()
                        }
                    })
            )
        }
    }
}
