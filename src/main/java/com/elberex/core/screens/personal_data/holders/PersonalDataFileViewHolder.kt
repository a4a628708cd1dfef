package com.elberex.core.screens.personal_data.holders

import android.support.v7.app.AlertDialog
import android.text.Html
import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.screens.personal_data.PersonalDataPresenter
import com.elberex.core.screens.personal_data.data.beans.Question
import com.elberex.core.screens.personal_data.data.beans.Value
import com.elberex.core.utils.DeepLinkHandler

/**
 * Holder for a file answer: a tap offers the camera, the gallery or a file, and the chosen file's
 * address becomes the answer.
 */
class PersonalDataFileViewHolder(
        itemView: View,
        presenter: PersonalDataPresenter,
        private val deepLinkHandler: DeepLinkHandler
) : PersonalDataBaseViewHolder(itemView, presenter) {

    val item: Question
        get() = actualData as Question

    init {
        itemView.findViewById<View>(R.id.input).setOnClickListener {
            // The callback is kept by the presenter and runs once the picker returns a file.
            val callback = { path: String ->
                item.value = Value().apply { value = path }
                presenter.updateQuestionAndNotifyHeader(adapterPosition)
                updateFileText()
            }
            AlertDialog.Builder(itemView.context)
                    .setItems(R.array.common_personal_data_file_sources) { _, which ->
                        when (which) {
                            0 -> presenter.onFromCameraDialogClick(callback)
                            1 -> presenter.onFromGalleryDialogClick(callback)
                            else -> presenter.onFromFileDialogClick(callback)
                        }
                    }
                    .show()
        }
    }

    override fun refreshState(actualData: Any?) {
        if (item.hint.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.hint).visibility = View.GONE
        } else {
            deepLinkHandler.handle(itemView.findViewById(R.id.hint), Html.fromHtml(item.hint))
            itemView.findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.name).text = item.name
        updateFileText()
    }

    /**
     * Shows the last part of the chosen file's address, or nothing when no file is chosen.
     */
    private fun updateFileText() {
        itemView.findViewById<TextView>(R.id.input).text = item.value.value?.substringAfterLast('/')
    }
}
