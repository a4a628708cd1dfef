/*
 * Drives the course download widgets inside root as a LearnDownloadStateListener.
 * setDownloadStatus pushes the progress and size onto the download_course button, then branches on
 * the state to one of the setDownloadButton methods, which change the icon, the background and the
 * download_progress and download_status labels. Every view is looked up by id on each call rather
 * than cached, so root must contain download_course, download_status and download_progress for as
 * long as this object is used. The other overrides show toasts and dialogs and report the user's
 * choice only through the callback they receive. qualityDialog is the only state kept between
 * calls.
 */
package com.elberex.learn.services

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView

import com.elberex.core.app.BaseApp
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.core.utils.FileSizeUtils
import com.elberex.core.view.ElberexButton
import com.elberex.learn.R

class LearnDownloadViewMiddleware(val root: View) : LearnDownloadStateListener {

    /**
     * Resolved once at construction from the application's assembly, so the application must
     * already be set up when this class is created.
     */
    private val networkDialogWrapper = BaseApp
            .getApplication()
            .assembly.getInstance(NetworkDialogWrapper::class.java)

    private var qualityDialog: AlertDialog? = null
    private val context = root.context
    /**
     * Captured at construction so that setDownloadButtonAvailable can restore the layout's
     * original status text after the downloaded states have overwritten it.
     */
    private val textAvailable: CharSequence = root.findViewById<TextView>(R.id.download_status).text

    override fun setDownloadStatus(status: LearnDownloadState,
                                   size: String,
                                   progress: Int,
                                   hasVideo: Boolean) {
        // Progress and size text are applied for every state before the branch. The branches
        // change only what differs, so InQueue, for example, keeps exactly these values.
        root.findViewById<ElberexButton>(R.id.download_course).setProgress(progress)
        root.findViewById<ElberexButton>(R.id.download_course).setText(size)

        when (status) {
            LearnDownloadState.Available -> setDownloadButtonAvailable()
            LearnDownloadState.InQueue -> setDownloadButtonInQueue()
            LearnDownloadState.Paused -> setDownloadButtonPaused(progress)
            LearnDownloadState.Progress -> setDownloadButtonProgress(size, progress)
            LearnDownloadState.DownloadedSd -> setDownloadButtonDownloadedSd(hasVideo)
            LearnDownloadState.DownloadedHd -> setDownloadButtonDownloadedHd(hasVideo)
        }
    }

    override fun setDownloadSizeText(sdSize: Long) {
        // Zero or a negative size hides both the status label and the button. For example, 0
        // leaves the widget gone, while 1048576 shows it with the readable form of that size.
        if (sdSize > 0) {
            root.findViewById<TextView>(R.id.download_status).visibility = View.VISIBLE
            root.findViewById<ElberexButton>(R.id.download_course).visibility = View.VISIBLE
            root.findViewById<ElberexButton>(R.id.download_course).setText(FileSizeUtils.readableFileSize(sdSize))
            root.findViewById<ElberexButton>(R.id.download_course).visibility = View.VISIBLE
        } else {
            root.findViewById<TextView>(R.id.download_status).visibility = View.GONE
            root.findViewById<ElberexButton>(R.id.download_course).visibility = View.GONE
        }
    }

    override fun showNoNetworkToast() {
        Notifier.notify(root, com.elberex.core.R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    override fun showNoFreeSpaceToast() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    override fun showQualityChooseDialog(sdSizeWithPdf: Long,
                                         hdSizeWithPdf: Long,
                                         callback: (isHq: Boolean) -> Unit) {
        val data = ArrayList<String>(2)

        // Sizes arrive in bytes and are divided by 1024 twice into a float megabyte figure for the
        // format string; 52428800 bytes becomes 50.0. HD is added first, so it sits at position 0.
        data.add(String.format(
                context.getString(R.string.learn_video_load_select_qlity_hd_button),
                hdSizeWithPdf/1024f/1024f
        ))
        data.add(String.format(
                context.getString(R.string.learn_video_load_select_qlity_sd_button),
                sdSizeWithPdf/1024f/1024f
        ))

        // The built dialog is stored so that the cancel button can close it through
        // qualityDialogDismiss. Picking an item invokes callback and does not go through that
        // method.
        qualityDialog = AlertDialog.Builder(context)
                .setTitle(R.string.learn_video_load_select_qlity_alert_text)
                .setAdapter(ArrayAdapter(context, R.layout.choose_quality_item, data),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                // the first item is the HD option
                                callback(which == 0)
                            }
                        })
                .setNegativeButton(android.R.string.cancel) { _, _ -> qualityDialogDismiss() }
                .show()
    }

    /**
     * Clears qualityDialog only while the dialog is still showing. A dialog that has already
     * closed keeps its reference until the next showQualityChooseDialog replaces it.
     */
    private fun qualityDialogDismiss() {
        qualityDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
                qualityDialog = null
            }
        }
    }

    override fun downloadCancelDialog(courseId: Int, name: String, callback: () -> Unit) {
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(R.string.common_alert_download_cancel_title)
        // The course name fills the placeholder in the cancel message.
        dialog.setMessage(context.resources.getString(R.string.learn_download_cancel_message, name))
        dialog.setPositiveButton(android.R.string.ok) { _, _ -> callback() }
        // Cancel has no listener, so callback runs only when OK is pressed.
        dialog.setNegativeButton(android.R.string.cancel, null)
        dialog.show()
    }

    override fun downloadDialog(courseId: Int, callback: () -> Unit) {
        // The charge-limit text and the click listener are handed to NetworkDialogWrapper, which
        // decides when the dialog appears. callback runs whenever that listener fires.
        networkDialogWrapper.showNetworkDialog(
                context,
                R.string.common_3g_download_charge_limit_alert_text,
                DialogInterface.OnClickListener { _, _ -> callback() })
    }

    override fun removeTrainingDialog(callback: () -> Unit) {
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(R.string.common_delete_content_alert_title)
        dialog.setMessage(R.string.common_delete_content_alert_text)
        // As in the cancel dialog, callback runs only on the positive button.
        dialog.setPositiveButton(android.R.string.ok) { _, _ -> callback() }
        dialog.setNegativeButton(android.R.string.cancel, null)
        dialog.show()
    }

    fun setDownloadButtonAvailable() {
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.download)
        // The Available state and both downloaded states pass different values to setBackground.
        // The other states leave the background unchanged.
        root.findViewById<ElberexButton>(R.id.download_course).setBackground(4)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.GONE
        // Restores the text saved at construction and re-enables the label.
        root.findViewById<TextView>(R.id.download_status).text = textAvailable
        root.findViewById<TextView>(R.id.download_status).isEnabled = true
    }

    fun setDownloadButtonProgress(size: String, progress: Int){
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.download_pause)
        root.findViewById<ElberexButton>(R.id.download_course).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.download_course).setProgress(progress)
        root.findViewById<ElberexButton>(R.id.download_course).setText(size)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.VISIBLE
        // Shows the integer percentage with a space before the sign; 42 becomes "42 %".
        root.findViewById<TextView>(R.id.download_progress).text = progress.toString() + " %"
    }

    fun setDownloadButtonPaused(progress: Int) {
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.download)
        root.findViewById<ElberexButton>(R.id.download_course).setProgress(progress)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.VISIBLE
        // Paused uses the same icon as Available but keeps the label visible, showing the resume
        // hint in place of a percentage.
        root.findViewById<TextView>(R.id.download_progress).text = string(context, R.string.learn_training_download_resume)
    }

    fun setDownloadButtonInQueue() {
        // Only the icon and the label change here; progress and size come from setDownloadStatus.
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.icon_exit_secondary)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.download_progress).text = string(context, R.string.common_download_status_queue)
    }

    fun setDownloadButtonDownloadedSd(hasVideo: Boolean) {
        // Progress is forced to 100 whatever value setDownloadStatus applied, and the trash icon
        // replaces the download icon.
        root.findViewById<ElberexButton>(R.id.download_course).setProgress(100)
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.trash)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.download_course).setBackground(2)
        // The quality-specific hint is used only when the course has video and the device runs
        // Jelly Bean or later. Otherwise a generic downloaded text is shown.
        if (hasVideo && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            root.findViewById<TextView>(R.id.download_status).text = string(context, R.string.learn_course_downloaded_in_s_hint_text, "SD")
        } else {
            root.findViewById<TextView>(R.id.download_status).text = string(context, R.string.learn_course_downloaded_button)
        }
    }

    fun setDownloadButtonDownloadedHd(hasVideo: Boolean) {
        root.findViewById<ElberexButton>(R.id.download_course).setProgress(100)
        root.findViewById<ElberexButton>(R.id.download_course).setLeftDrawable(R.drawable.trash)
        root.findViewById<ElberexButton>(R.id.download_course).setBackground(2)
        root.findViewById<TextView>(R.id.download_progress).visibility = View.GONE
        // Same rule as the SD branch, with HD in the hint. The fallback here uses a different
        // string resource from the SD fallback.
        if (hasVideo && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            root.findViewById<TextView>(R.id.download_status).text = context.getString(R.string.learn_course_downloaded_in_s_hint_text, "HD")
        } else {
            root.findViewById<TextView>(R.id.download_status).text = context.getString(R.string.learn_course_downloaded_hint_text)
        }
    }
}
