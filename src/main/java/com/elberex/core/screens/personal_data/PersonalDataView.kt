/*
 * Android screen view for a personal-data form: a list of questions grouped under section headers,
 * a send button, an overall progress bar and error displays. bindView must run first, because it
 * wires the toolbar, disables sending and creates the adapter that almost every later method uses.
 * Setters for data, errors, progress and button state update the screen, and the send button and
 * the adapter carry user actions to the presenter. The image methods request runtime permissions
 * through RxPermissions and open the camera, gallery or file picker through TakeImageHelper, and
 * onActivityResult passes the picked result to the presenter.
 */
package com.elberex.core.screens.personal_data

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.personal_data.adapters.PersonalDataAdapter
import com.elberex.core.screens.personal_data.data.SendPersonalDataErrorResponse
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.SectionHeader
import com.elberex.core.services.Notifier
import com.elberex.core.utils.TakeImageHelper
import com.elberex.core.view.ElberexToolbar
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.IOException
import javax.inject.Inject

class PersonalDataView @Inject constructor(@IsTablet private val isTablet: Boolean) : CommonPersonalDataView<PersonalDataPresenter>() {
    /**
     * Taken from the application's assembly when the view is built, and shared by all three image
     * sources and onActivityResult.
     */
    private var takeImageHelper = BaseApp.getApplication().assembly.getInstance(TakeImageHelper::class.java)
    /**
     * One instance serves both the RecyclerView and setErrors, so the smooth scroll started there
     * moves this list.
     */
    private val layoutManager by lazy { LinearLayoutManager(activity) }
    // Scrolls the list so that the first invalid field comes into view
    private val scroller by lazy {
        object : LinearSmoothScroller(activity) {
            /**
             * SNAP_TO_START puts the target row at the top of the list rather than at the nearest
             * edge.
             */
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
    }
    /**
     * Assigned in bindView; any call that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: PersonalDataAdapter
    override fun bindView(view: View) {
        view.findViewById<ElberexToolbar>(R.id.custom_toolbar).apply {
            setNavigationOnClickListener { activity.onBackPressed() }
            setTitle(R.string.common_form_screen_title_text)
        }

        // Starts disabled; in this class only setSendButtonEnabled turns it back on.
        view.findViewById<ImageView>(R.id.send_personal_data).isEnabled = false

        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = this@PersonalDataView.layoutManager
        }

        this.adapter = PersonalDataAdapter(presenter)

        view.findViewById<RecyclerView>(R.id.list).apply {
            setAdapter(this@PersonalDataView.adapter)
        }
    }

    fun setData(data: MutableMap<SectionHeader, MutableList<Question>>) {
        adapter.set(data)
    }

    fun setSendButtonEnabled(isEnabled: Boolean) {
        getRoot().findViewById<ImageView>(R.id.send_personal_data).apply {
            this.isEnabled = isEnabled
            // The tint follows the flag, using the active or inactive navigation colour, so the
            // icon's look matches whether clicks are accepted.
            setColorFilter(
                ContextCompat.getColor(
                    this@PersonalDataView.context,
                    if (isEnabled) R.color.navBarTabActive else R.color.navBarTabNotActive
                )
            )
        }
    }

    fun setInputedPersonalData(data: Map<SectionHeader, List<Question>>) {
        // Each call replaces the listener, so a click sends the map from the latest call; the
        // lambda holds a reference to that map, so later changes to the same object are sent too.
        getRoot().findViewById<ImageView>(R.id.send_personal_data).setOnClickListener {
            presenter.sendPersonalData(data)
        }
    }

    fun showError() {
        getRoot().findViewById<LinearLayout>(R.id.error_layout).visibility = View.VISIBLE
    }

    fun hideError() {
        getRoot().findViewById<LinearLayout>(R.id.error_layout).visibility = View.GONE
    }

    fun setGeneralError(errorText: String) {
        getRoot().findViewById<TextView>(R.id.error_text).text = errorText
    }

    fun setErrors(errors: List<SendPersonalDataErrorResponse>) {
        adapter.setErrors(errors)
        // Groups are expanded before the index lookup so that the search runs with every group
        // open; the scroller then brings that row to the top.
        adapter.expandAll()

        scroller.targetPosition = adapter.findFirstErrorIndex()
        layoutManager.startSmoothScroll(scroller)
    }

    fun collapse(adapterPosition: Int) {
        adapter.collapseGroup(adapterPosition)
    }

    fun expand(adapterPosition: Int) {
        adapter.expandGroup(adapterPosition)
    }

    fun updateQuestionAndNotifyHeader(adapterPosition: Int) {
        adapter.updateQuestionAndNotifyHeader(adapterPosition)
        // Progress is recomputed from the adapter's groups after the question update, so it
        // includes the edit just made.
        presenter.updateInputProgress(adapter.getGroups())
    }

    fun setPersonalDataProgress(progress: Int) {
        getRoot().findViewById<ProgressBar>(R.id.general_progress).progress = progress
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_personal_data_edit
    }

    @SuppressLint("CheckResult")
    fun takeImageFromCamera() {
        val rxPermissions = RxPermissions(activity)
        // RxPermissions emits true only when both camera and storage-write are granted; a request
        // error becomes false through CameraErrorHandler, so nothing opens, and the subscription
        // is registered with screen.
        screen.addDisposable(rxPermissions
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .onErrorReturn(CameraErrorHandler)
            .subscribe { granted ->
                if (granted) {
                    takeImageHelper.makePhoto(activity)
                }
            }
        )
    }

    @SuppressLint("CheckResult")
    fun takeImageFromGallery() {
        // READ_EXTERNAL_STORAGE exists only from API 16, so older devices open the gallery without
        // a runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            takeImageHelper.takeFromGallery(activity)
        } else {
            val rxPermissions = RxPermissions(activity)
            screen.addDisposable(rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onErrorReturn(GalleryErrorHandler)
                .subscribe { granted ->
                    if (granted) {
                        takeImageHelper.takeFromGallery(activity)
                    }
                }
            )
        }
    }

    @SuppressLint("CheckResult")
    fun takeImageFromFile() {
        // Same version split as the gallery path, with FileErrorHandler turning request errors
        // into a denial.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            takeImageHelper.takeFromFile(activity)
        } else {
            val rxPermissions = RxPermissions(activity)
            screen.addDisposable(rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onErrorReturn(FileErrorHandler)
                .subscribe { granted ->
                    if (granted) {
                        takeImageHelper.takeFromFile(activity)
                    }
                }
            )
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val file = takeImageHelper.getActivityResult(activity, requestCode, resultCode, data)
        // A null result from the helper sends nothing; otherwise its string form goes to the
        // presenter.
        file?.toString()?.let { presenter.onTakePhoto(it) }
    }

    /**
     * Re-declared public so that code outside the class can hide the keyboard.
     */
    public override fun hideKeyboard() {
        super.hideKeyboard()
    }

    /**
     * Null and every non-IOException error show the server-error message; a
     * SocketTimeoutException, for example, is an IOException and shows the connection message.
     */
    fun showError(err: Throwable?) {
        when (err) {
            is IOException -> Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
            else -> Notifier.notify(root, R.string.common_internal_server_error_alert_text, Notifier.Length.LONG)
        }
    }

    fun showError(position: Int, id: Int) {
        // Posted to the root view's queue so that the adapter change runs after this call returns,
        // not inside it.
        root.post {
            adapter.setError(position, id)
        }
    }

    fun hideError(position: Int, id: Int) {
        // Removing a field error is deferred in the same way as setting one.
        root.post {
            adapter.removeError(position, id)
        }
    }

    override fun isTransparent(): Boolean {
        return true
    }
}
