/*
 * Renders the downloads list and shows the dialogs and notifications a downloads screen needs,
 * using the recycler view, adapter, presenter, context and root view inherited from
 * ElberexListView. Callers push data in through setDownloads and the two refreshItem overloads and
 * switch the loading bar on and off. Each confirmation dialog runs a lambda passed in by the
 * caller when it is accepted. The quality dialog is different: its choices call presenter methods
 * directly. It is also the only dialog kept in a field, so qualityDialogDismiss can close it
 * later.
 */
package com.elberex.profile.screens.downloads

import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ArrayAdapter
import com.elberex.core.data.TrainingForView
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.ElberexListView
import com.elberex.core.screens.downloads.view.adapter.DownloadsAdapter
import com.elberex.core.services.Notifier
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.profile.R
import javax.inject.Inject

class DownloadsAndroidView @Inject
internal constructor(private val networkDialogWrapper: NetworkDialogWrapper) : ElberexListView<DownloadsPresenter, DownloadsAdapter<*>>() {
    // Set by downloadQualityDialog and cleared only by qualityDialogDismiss when it closes a
    // dialog that is still showing.
    private var qualityChooseDialog: Dialog? = null
    // Null until bindView finds the loading view, so showLoading and hideLoading check it before
    // use.
    private var loadingBar: View? = null

    override fun getLayoutId(): Int {
        return R.layout.screen_downloads
    }

    override fun bindView(view: View) {
        super.bindView(view)
        // With no item animator, adapter.updateItem redraws a row in place with no change
        // animation.
        recyclerView.itemAnimator = null
        // Tells RecyclerView that adapter changes do not alter the list's own size, so item
        // updates need not re-measure the whole list.
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(StubLineDecorator(context))

        loadingBar = view.findViewById(R.id.loading)
    }

    override fun createAdapter(): DownloadsAdapter<*> {
        // The adapter is built with the presenter it works with.
        return DownloadsAdapter(presenter)
    }

    override fun refreshItem(id: Int) {
        adapter.updateItem(id)
    }

    fun downloadDialog(listener: () -> Unit) {
        // Which click reaches NetworkLimitedClickListener, and so runs the listener, is decided by
        // NetworkDialogWrapper.
        networkDialogWrapper.showNetworkDialog(context, R.string.profile_dialog_network_limited_message, NetworkLimitedClickListener(listener))
    }

    // Adapts a Kotlin lambda to DialogInterface.OnClickListener and ignores which button was
    // pressed; the accept listeners below follow the same pattern.
    private class NetworkLimitedClickListener(val listener: () -> Unit) : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            listener()
        }
    }

    // HD is listed first and SD second, so the clicked index decides quality: row 0 calls
    // onDownloadWithQuality(trainingId, true) and row 1 passes false. Each size is formatted into
    // its label through the string resource.
    fun downloadQualityDialog(trainingId: Int, dimensionSD: Float, dimensionHD: Float) {
        val strings = arrayOf(
                context.getString(R.string.learn_video_load_select_qlity_hd_button, dimensionHD),
                context.getString(R.string.learn_video_load_select_qlity_sd_button, dimensionSD))
        // The dialog is kept so qualityDialogDismiss can close it from outside; Cancel reports
        // onQualityDialogCancel to the presenter.
        qualityChooseDialog = AlertDialog.Builder(context)
                .setTitle(R.string.learn_video_load_select_qlity_alert_text)
                .setAdapter(ArrayAdapter(context, R.layout.choose_quality_item, strings)) { dialogInterface, i ->
                    presenter.onDownloadWithQuality(trainingId, i == 0)
                }
                .setNegativeButton(android.R.string.cancel) { dialogInterface, i -> presenter.onQualityDialogCancel() }
                .show()
    }

    // The download title is formatted into the message. Only OK runs acceptListener; Cancel has a
    // null listener and just closes the dialog.
    fun downloadCancelDialog(title: String, acceptListener: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.profile_dialog_download_cancel_title)

        builder.setMessage(context.resources.getString(R.string.profile_dialog_download_cancel_message, title))
        builder.setPositiveButton(android.R.string.ok, DownloadCancelAcceptListener(acceptListener))
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.show()
    }

    // Same shape as downloadCancelDialog, for deleting downloaded material; the message takes no
    // arguments.
    fun downloadRemoveDialog(listener: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_dialog_delete_material_title)
        builder.setMessage(context.resources.getString(R.string.common_delete_content_alert_text))
        builder.setPositiveButton(android.R.string.ok, DownloadRemoveAcceptListener(listener))
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.show()
    }

    private class DownloadCancelAcceptListener(val listener: () -> Unit) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            listener()
        }
    }

    private class DownloadRemoveAcceptListener(val listener: () -> Unit) : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            listener()
        }
    }

    fun setDownloads(downloadableItems: List<TrainingForView>) {
        adapter.set(downloadableItems)
    }

    fun showToastErrorOffline() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun qualityDialogDismiss() {
        // Only a dialog that is still showing is dismissed and forgotten. If a row pick or Cancel
        // already closed it, the field keeps the reference until the next downloadQualityDialog
        // replaces it.
        if (qualityChooseDialog != null && qualityChooseDialog!!.isShowing) {
            qualityChooseDialog!!.dismiss()
            qualityChooseDialog = null
        }
    }

    // Reuses the cancel-download title with its own queue message; OK runs the listener.
    fun showRemoveFromQueueDialog(listener: () -> Unit) {
        val builder = AlertDialog.Builder(context)
                .setTitle(R.string.profile_dialog_download_cancel_title)

        builder.setMessage(context.resources.getString(R.string.profile_download_remove_queue_message))
        builder.setPositiveButton(android.R.string.ok, RemoveFromQueueAcceptListener(listener))
                .setNegativeButton(android.R.string.cancel, RemoveFromQueueCancelListener())
                .show()
    }

    // Cancel only closes the dialog.
    private class RemoveFromQueueCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {

        }

    }

    private class RemoveFromQueueAcceptListener(val listener: () -> Unit) : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            listener()
        }
    }

    // Used as the tab title for this screen.
    override fun getTitle(): String? {
        return context.getString(R.string.profile_downloads_tab)
    }

    // Does nothing until bindView has found the loading view.
    fun showLoading() {
        if (loadingBar != null) {
            loadingBar!!.visibility = View.VISIBLE
        }
    }

    fun hideLoading() {
        if (loadingBar != null) {
            loadingBar!!.visibility = View.GONE
        }
    }

    fun showNoFreeSpaceError() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    // Hands a single item to adapter.set, whereas refreshItem(Int) asks the adapter to update by
    // id.
    fun refreshItem(category: TrainingForView) {
        adapter.set(category)
    }
}
