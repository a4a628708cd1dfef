/*
 * Drives the news post editor, turning taps into presenter calls and presenter commands back into
 * view state. Image choice goes through a dialog: the camera or gallery route leads to the cropper
 * screen, and the activity result is turned into a path for the presenter. The image and document
 * areas use the visibility of their image view and remove button as their state, and the click
 * handlers read that state to choose between opening, replacing and removing. Survey answers are
 * dynamic EditText children, trimmed and filtered when they are read.
 */
package com.elberex.message_chat.screens.news_feed.news_edit

import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.services.Notifier
import com.elberex.core.utils.TakeImageHelper
import com.elberex.core.view.image.ElberexImageView
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.data.NewsBody
import com.elberex.message_chat.screens.news_feed.data.SurveyItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.android.screen.base.AndroidView
import java.io.File
import javax.inject.Inject

/**
 * The post editor: text, one image (camera or gallery, then the cropper), one document and a survey.
 */
class NewsEditView @Inject constructor(private val takeImageHelper: TakeImageHelper) : AndroidView<NewsEditPresenter>() {

    /**
     * Kept so getTitle returns the title last set by setEditTitle or setCreateTitle; empty until
     * one of them runs.
     */
    private var title = ""

    override fun getLayoutId() = R.layout.screen_news_edit

    override fun getMenuResourceId() = R.menu.news_edit_menu

    override fun getTitle() = title

    override fun bindView(root: View) {
        root.findViewById<View>(R.id.news_edit_image).setOnClickListener { presenter.onImageFieldClick() }
        root.findViewById<View>(R.id.news_edit_file).setOnClickListener {
            // A visible remove button means a document is attached, so the tap opens it; otherwise
            // a new document is picked and its file name is shown.
            if (root.findViewById<View>(R.id.news_edit_file_remove).visibility == View.VISIBLE) presenter.onDocumentClick()
            else presenter.onTakeFileClick { path ->
                presenter.onDocumentChanged(path)
                showFile(File(path).name)
            }
        }
        root.findViewById<View>(R.id.news_edit_file_remove).setOnClickListener { presenter.onRemoveFileClick() }
        // Each tap adds one blank answer field; blank fields are dropped later by surveyItems.
        root.findViewById<View>(R.id.news_edit_survey_add).setOnClickListener { addAnswer("") }
    }

    override fun onMenuItemSelected(item: MenuItem?): Boolean {
        // Only the publish item is handled here; all other items fall through to the base
        // handling.
        if (item?.itemId == R.id.publish) {
            hideKeyboard()
            presenter.onSendClick()
            return true
        }
        return super.onMenuItemSelected(item)
    }

    fun setEditTitle() = setTitle(context.getString(R.string.messages_newsfeed_edit_title).also { title = it })

    fun setCreateTitle() = setTitle(context.getString(R.string.messages_newsfeed_create_title).also { title = it })

    fun showImageChooser(hasImage: Boolean) {
        val items = mutableListOf(context.getString(R.string.messages_newsfeed_from_camera), context.getString(R.string.messages_newsfeed_from_gallery))
        // Removal is offered when the presenter reports an image or one is already shown in the
        // view, e.g. a photo just inserted.
        if (hasImage || root.findViewById<View>(R.id.news_edit_image_view).visibility == View.VISIBLE) {
            items.add(context.getString(R.string.messages_newsfeed_remove_image))
        }
        AlertDialog.Builder(context)
                .setItems(items.toTypedArray()) { _, which ->
                    when (which) {
                        0 -> presenter.onFromCameraDialogClick { presenter.startCropperScreen(it) }
                        1 -> presenter.onFromGalleryDialogClick { presenter.startCropperScreen(it) }
                        else -> presenter.onRemoveImageClick()
                    }
                }
                .show()
    }

    fun takeImageFromCamera() = takeImageHelper.makePhoto(activity)

    fun takeImageFromGallery() = takeImageHelper.takeFromGallery(activity)

    fun takeFileFromStorage() = takeImageHelper.takeFromFile(activity)

    /**
     * A photo comes as a file, a picked image as its content address; a picked document is copied into
     * the cache folder, since the upload reads it as a file.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = takeImageHelper.getActivityResult(activity, requestCode, resultCode, data) ?: return
        val path = when {
            result is File -> Uri.fromFile(result).toString()
            requestCode == TakeImageHelper.REQUEST_FILE -> copyToCache(result as Uri)
            else -> result.toString()
        }
        // Every kind of result, documents included, reaches the presenter through onTakePhoto.
        presenter.onTakePhoto(path)
    }

    private fun copyToCache(uri: Uri): String {
        // Named after the URI's last segment with everything up to its final slash cut off, e.g.
        // primary:Docs/report.pdf gives report.pdf; an earlier copy with the same name is
        // overwritten.
        val file = File(context.cacheDir, uri.lastPathSegment!!.substringAfterLast('/'))
        // use closes both streams, even when the copy throws.
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    fun insertMakedPhoto(path: String) {
        // The presenter records the new path, and the image area then shows it, which also makes
        // the chooser offer removal.
        presenter.photoChanged(path)
        showImage(Image(ApiFile(path, -1)))
    }

    private fun showImage(image: Image) {
        root.findViewById<ElberexImageView>(R.id.news_edit_image_view).apply {
            visibility = View.VISIBLE
            setImage(image)
        }
    }

    fun setupEmptyImageField() {
        root.findViewById<ImageView>(R.id.news_edit_image_view).visibility = View.GONE
    }

    private fun showFile(name: String) {
        root.findViewById<TextView>(R.id.news_edit_file).text = name
        root.findViewById<View>(R.id.news_edit_file_remove).visibility = View.VISIBLE
    }

    fun setupEmptyFileField() {
        root.findViewById<TextView>(R.id.news_edit_file).setText(R.string.messages_newsfeed_add_document)
        root.findViewById<View>(R.id.news_edit_file_remove).visibility = View.GONE
    }

    fun setupContent(body: NewsBody) {
        root.findViewById<EditText>(R.id.news_edit_text).setText(body.text)
        // Only the first image and the first document of the body are shown; the document's label
        // is the last path part of its URL.
        body.images?.firstOrNull()?.let { showImage(Image(ApiFile(it.url, it.size))) }
        body.files?.firstOrNull()?.let { showFile(it.url.substringAfterLast('/')) }
        body.survey?.let { survey ->
            root.findViewById<EditText>(R.id.news_edit_survey_question).setText(survey.question)
            // Answer fields are appended after any fields already in the layout.
            survey.answers.forEach { addAnswer(it.text) }
        }
    }

    private fun addAnswer(text: String) {
        val answer = EditText(context)
        answer.setHint(R.string.messages_newsfeed_survey_answer_hint)
        answer.setText(text)
        root.findViewById<LinearLayout>(R.id.news_edit_survey_answers).addView(answer)
    }

    /**
     * Trimmed, so text of only whitespace reads as empty.
     */
    fun getText(): String? = root.findViewById<EditText>(R.id.news_edit_text).text.toString().trim()

    val surveyQuestion: String
        get() = root.findViewById<EditText>(R.id.news_edit_survey_question).text.toString().trim()

    val surveyItems: List<SurveyItem>
        get() {
            val answers = root.findViewById<LinearLayout>(R.id.news_edit_survey_answers)
            // Fields are trimmed and blanks dropped, e.g. "Yes ", "" and " No" give two items, Yes
            // and No.
            return (0 until answers.childCount).map { (answers.getChildAt(it) as EditText).text.toString().trim() }
                    .filter { it.isNotEmpty() }.map { SurveyItem(it) }
        }

    /**
     * A post that is only a survey needs its question and at least two answers.
     */
    fun checkSurveyContent(): Boolean {
        // Only non-blank answers count, so two fields with one left empty fail the check and show
        // a long notice.
        val valid = surveyQuestion.isNotEmpty() && surveyItems.size >= 2
        if (!valid) Notifier.notify(root, R.string.messages_newsfeed_survey_incomplete_error, Notifier.Length.LONG)
        return valid
    }

    fun openFile(file: UploadedFile) = takeImageHelper.startChooser(activity, file.url, true)

    fun showLoadItemError() = Notifier.notify(root, R.string.common_no_network, Notifier.Length.LONG)

    fun showUploadFilesError() = Notifier.notify(root, R.string.messages_newsfeed_upload_error, Notifier.Length.LONG)

    fun showFail() = Notifier.notify(root, R.string.messages_newsfeed_publish_error, Notifier.Length.LONG)

    fun showEmptyItemError() = Notifier.notify(root, R.string.messages_newsfeed_empty_error, Notifier.Length.LONG)
}
