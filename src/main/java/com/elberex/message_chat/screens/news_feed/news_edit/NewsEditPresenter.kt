/*
 * Drives the create-or-edit news screen: when arguments carry an item id, it loads that item and
 * later updates it; otherwise it publishes a new one. Picked images and documents are kept as
 * local paths until send. Then onSendClick, sendDocument and sendContent run in that order, each
 * uploading its pending attachment before passing the resulting lists on. The change flags and
 * pending urls decide whether an attachment is uploaded, dropped or kept from the loaded item.
 * Each request shows progress while running, subscribes on the io scheduler and delivers its
 * result on the main thread.
 */
package com.elberex.message_chat.screens.news_feed.news_edit

import com.elberex.core.screens.cropper_screen.CropperScreenCallback
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.utils.FileSizeUtils
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.NewsItem
import com.elberex.message_chat.screens.news_feed.data.Survey
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

class NewsEditPresenter @Inject constructor(private val tracker: AnalyticTracker)
    : Presenter<MessagesChatAndroidRouter, NewsEditView, NewsEditInteractor, NewsEditScreenArguments>(),
        CropperScreenCallback {

    /**
     * Set by the camera, gallery and file-picker actions. onTakePhoto calls it once and then
     * clears it, so a result that arrives with no pending request is ignored.
     */
    var lastPhotoCallback: ((String) -> Unit)? = null
    /**
     * Body of the item being edited. Only the first successful load fills it, so a later reload
     * does not overwrite what the view shows. It stays null when creating.
     */
    var newsBodyForEdit: NewsBody? = null
    /**
     * A non-empty url marks a locally picked image waiting for upload on send; an empty url means
     * nothing is pending.
     */
    private var imageForUpload = UploadedFile("",-1L)
    private var fileForUpload = UploadedFile("",-1L)
    /**
     * These flags record that the user picked or removed an attachment. When the pending url is
     * empty, they make send use an empty list instead of the loaded item's attachments.
     */
    var isImageChanged = false
    var isDocumentChanged = false

    fun onImageFieldClick() {
        // Passes whether the loaded item already has images. In create mode newsBodyForEdit is
        // null, so this is false.
        view.showImageChooser(!newsBodyForEdit?.images.isNullOrEmpty())
    }

    fun onRemoveImageClick() {
        // Setting the flag, clearing the pending url and clearing the loaded images makes
        // onSendClick send an empty image list.
        isImageChanged = true
        imageForUpload.url = ""
        tracker.sendAction("news_delete_img_btn")
        (newsBodyForEdit?.images as MutableList?)?.clear()
        view.setupEmptyImageField()
    }

    fun onRemoveFileClick() {
        tracker.sendAction("news_delete_doc_btn")
        isDocumentChanged = true
        fileForUpload.url = ""
        (newsBodyForEdit?.files as MutableList?)?.clear()
        view.setupEmptyFileField()
    }

    fun onFromCameraDialogClick(callback: (String) -> Unit) {
        lastPhotoCallback = callback
        view.takeImageFromCamera()
    }

    fun onFromGalleryDialogClick(callback: (String) -> Unit) {
        lastPhotoCallback = callback
        view.takeImageFromGallery()
    }

    fun onTakeFileClick(fileCallback: (String) -> Unit) {
        tracker.sendAction("news_add_doc_btn")
        lastPhotoCallback = fileCallback
        view.takeFileFromStorage()
    }

    override fun showed() {
        super.showed()
        if ( arguments != null ) {
            view.setEditTitle()
        } else {
            view.setCreateTitle()
        }
    }

    fun onTakePhoto(path: String) {
        lastPhotoCallback?.let {
            tracker.sendAction("news_add_img_btn")
            it(path)
            lastPhotoCallback = null
        }
    }

    override fun setArguments(arguments: NewsEditScreenArguments?) {
        super.setArguments(arguments)
        arguments?.let {
            tracker.sendAction("news_edit_btn")
            // Loads the item to edit. A throwable shows an error; a response fills the view and
            // newsBodyForEdit, but only if no body was loaded yet.
            addDisposable(interactor.getItem(it.itemId)
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { response, throwable ->
                        if (throwable != null) {
                            view.showLoadItemError()
                        } else if (response != null) {
                            if (newsBodyForEdit == null) {
                                view.setupContent(response.success!!.body)
                                newsBodyForEdit = response.success!!.body
                            }
                        }
                    })
        } ?: run {
            tracker.sendAction("news_create_btn")
        }
    }

    fun onSendClick() {
        when {
            // Three cases. A pending image is uploaded and its returned UploadedFile becomes a
            // one-element list. A removed image sends an empty list. Otherwise the loaded item's
            // images are kept, which are null when creating.
            imageForUpload.url.isNotEmpty()-> {
                addDisposable(interactor.uploadImage(imageForUpload)
                        .doOnSubscribe { view.fadeInProgress() }
                        .doFinally { view.fadeOutProgress() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe { response, throwable ->
                            if (throwable != null) view.showUploadFilesError()
                            else if (response != null) {
                                val fileList: MutableList<UploadedFile> = mutableListOf()
                                fileList.add(response.success!!)
                                sendDocument(fileList)
                            }
                        })
            }
            isImageChanged -> {
                sendDocument(mutableListOf())
            }
            else -> {
                sendDocument(newsBodyForEdit?.images)
            }
        }
    }

    fun sendDocument(images: List<UploadedFile>?){
        when{
            // The same choice for the document: upload the pending file, send an empty list after
            // removal, or keep the loaded files. The image list from onSendClick is passed
            // through.
            fileForUpload.url.isNotEmpty()-> {
                addDisposable(interactor.uploadFile(fileForUpload)
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { response, throwable ->
                        if (throwable != null) view.showUploadFilesError()
                        else if (response != null) {
                            val fileList: MutableList<UploadedFile> = mutableListOf()
                            fileList.add(response.success!!)
                            sendContent(images, fileList)
                        }
                    })
            }
            isDocumentChanged-> {
                sendContent(images, mutableListOf())
            }
            else->{
                sendContent(images,newsBodyForEdit?.files)
            }
        }
    }

    fun sendContent(images: List<UploadedFile>?, files: List<UploadedFile>?) {
        // Text and survey are read from the view here, after any uploads have finished.
        val newsBody = NewsBody(view.getText(), images, getSurvey(), files)
        if ( isContentValid(newsBody) ) {
            // Editing updates by id and goes back on any response. Creating goes back only when
            // success holds a NewsItem, and shows a failure otherwise.
            arguments?.let {
                tracker.sendAction("news_save_changes_btn")
                addDisposable(interactor.updateItem(it.itemId, newsBody)
                        .doOnSubscribe { view.fadeInProgress() }
                        .doFinally { view.fadeOutProgress() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe { response, throwable ->
                            if (throwable != null) view.showFail()
                            else if (response != null) router.back()
                        })
            } ?: run {
                tracker.sendAction("news_publish_btn")
                addDisposable(interactor.publishNew(newsBody)
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { response, throwable ->
                        if (throwable != null) view.showFail()
                        else if (response?.success as? NewsItem != null) router.back()
                        else view.showFail()
                    })
            }
        }
    }

    fun isContentValid(item: NewsBody) :Boolean {
        // For example, empty text, no files or images and an empty survey show the empty-item
        // error. The same with a non-empty survey leaves validity to the view's survey check. Any
        // text, file or image makes the body valid.
        if (item.text.isNullOrEmpty() && item.files.isNullOrEmpty() &&
                    item.images.isNullOrEmpty() && item.survey?.isEmpty() == true)
                    {
                        view.showEmptyItemError()
                        return false
        } else if (item.text.isNullOrEmpty() && item.files.isNullOrEmpty() &&
            item.images.isNullOrEmpty() && item.survey?.isEmpty() == false) {
                return view.checkSurveyContent()
        } else {
            return true
        }
    }

    fun getSurvey(): Survey {
        return Survey(view.surveyQuestion, view.surveyItems)
    }

    fun onDocumentClick(){
        view.openFile(fileForUpload)
    }

    fun startCropperScreen(path: String) {
        router.startCropperScreen(path, this)
    }

    override fun onCropped(path: String) {
        // Closes the cropper before putting the cropped path into the view.
        router.back()
        view.insertMakedPhoto(path)
    }

    fun photoChanged(path: String) {
        isImageChanged = true
        imageForUpload.url = path
    }

    fun onDocumentChanged(path: String){
        isDocumentChanged = true
        fileForUpload.url = path
        // File.length gives 0 for a missing file. The size is later shown through getFileSize.
        fileForUpload.size = File(path).length()
    }
    fun getFileSize(): String{
        // Before any document is picked, the size is still -1.
        return FileSizeUtils.readableFileSize(fileForUpload.size)
    }
}
