/*
 * Drives the profile settings screen, keeping the view's name, login, avatar and download size
 * current. On each show it loads user info and the stored download size, and listens for finished
 * or removed downloads to refresh that size. The listener is registered in showed and removed in
 * hided, so those refreshes happen only while the screen is visible. A new avatar comes either
 * from the view's camera or gallery result or from downloading the current avatar; both paths pass
 * a local path to onTransfer, which opens the cropper. The cropper's onCropped result is uploaded
 * and saved before the screen goes back.
 */
package com.elberex.profile.screens.profile_settings

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.cropper_screen.CropperScreenCallback
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.utils.FileSizeUtils
import com.elberex.downloadable.Downloadable
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.utils.OnTransferUri
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * isTablet controls two things: whether orientation is unlocked after an avatar upload, and
 * whether a downloads click opens a screen.
 */
class ProfileSettingsPresenter @Inject constructor(
    private val mainThread: Scheduler,
    @IsTablet val isTablet: Boolean
) : Presenter<ProfileAndroidRouter, ProfileSettingsView, ProfileSettingsInteractor, ScreenArguments>(),
    OnTransferUri, DownloadProgressListener, CropperScreenCallback {

    override fun showed() {
        super.showed()
        refresh()
        // The matching unregister in hided means onComplete and onRemove stop refreshing the size
        // once the screen is hidden.
        interactor.registerDownloadListener(this)
    }

    override fun hided() {
        super.hided()
        interactor.unregisterDownloadListener(this)
    }

    private fun refresh() {
        refreshDownloadSize()
        // User info is fetched on the io scheduler and applied on the Android main thread. Any
        // error shows the network notice and leaves the previously shown fields as they were.
        addDisposable(interactor.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.setAvatar(it.avatar)
                view.setName(it.name)
                view.setLogin(it.login)
            }, {
                view.showNetworkError()
            })

        )
    }

    fun onAvatarClick() {
        if(interactor.isOnline()){
            view.showChangeAvatarAlert(interactor.getUserAvatar())
        } else {
            view.showNetworkError()
        }
    }

    fun onTakeFromGalleryClick() {
        view.showGalleryIntent()
    }

    fun onMakePhotoClick() {
        view.showCameraIntent()
    }

    fun onEditClick() {
        // The download starts only after write permission is granted. A null avatar URL or an
        // offline check makes the Maybe complete empty, so neither callback runs and nothing is
        // shown.
        view.requestWriteStoragePermission {
            // the current avatar is downloaded, then goes to the cropper, only while online
            addDisposable(Maybe.fromCallable { interactor.getUserAvatar() }
                .filter { interactor.isOnline() }
                .flatMapSingleElement { interactor.getAvatar(it) }
                .observeOn(mainThread)
                .subscribe({ onTransfer(it) }, { view.showNetworkError() }))
        }
    }

    fun onEditPasswordClick() {
        if(interactor.isOnline()){
            router.startEditPasswordScreen()
        } else {
            view.showNetworkError()
        }
    }

    override fun onTransfer(path: String?) {
        if (!path.isNullOrEmpty()) {
            // An absolute path is turned into a file URI before cropping, and this presenter
            // receives the cropped result in onCropped.
            router.startCropperScreen(convertPathToContent(path!!), this)
        }
    }

    override fun onCropped(path: String) {
        // Progress fades in when the upload is subscribed, and doFinally fades it out on both
        // success and error.
        addDisposable(interactor.updateAvatar(path)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                addDisposable(it)
                view.fadeInProgress()
            }
            .doFinally {
                view.fadeOutProgress()
            }
            .subscribe { value, error ->
                if (error == null) {
                    // On success, the steps run in order: unlock orientation on phones, store the
                    // new avatar URL from the response, update the drawer, show the toast, then
                    // leave the screen.
                    if(!isTablet){
                        view.unlockOrientation()
                    }
                    interactor.saveNewUserAvatar(value.success.profile.avatar)
                    interactor.updateDrawer()
                    view.showAvatarWasChangedToast()
                    router.back()
                } else {
                    view.showNetworkError()
                }
            })
    }

    fun onDownloadsClick() {
        // On tablets the click does nothing, and the view marks the downloads item as selected
        // instead.
        if (!isTablet) {
            router.startDownloadsScreen()
        }
    }

    override fun onStart(downloadable: Downloadable?) {
        //nothing
    }

    override fun onProgress(downloadable: Downloadable?, progress: Int) {
        //nothing
    }

    override fun onComplete(downloadable: Downloadable?) {
        // Only completion and removal change the stored size, so these two callbacks refresh it
        // and the other download events are ignored.
        refreshDownloadSize()
    }

    override fun onStop(downloadable: Downloadable?) {
        //nothing
    }

    override fun onError(downloadable: Downloadable?, e: Throwable?) {
        //nothing
    }

    override fun onRemove(downloadable: Downloadable?) {
        refreshDownloadSize()
    }

    private fun refreshDownloadSize() {
        addDisposable(interactor.getDownloadSize()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { size: Long ->
                val readableSize = FileSizeUtils.readableFileSize(size)

                view.setDownloadSize(readableSize)
            }
        )
    }

    private fun convertPathToContent(input: String): String {
        return if (input.startsWith("/")) {
            "file://$input"
        } else {
            input
        }
    }

}
