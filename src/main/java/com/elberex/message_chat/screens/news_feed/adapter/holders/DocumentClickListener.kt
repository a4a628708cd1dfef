package com.elberex.message_chat.screens.news_feed.adapter.holders

import android.view.View
import android.view.ViewGroup
import com.elberex.message_chat.screens.news_feed.data.UploadedFile

/**
 * A tap on a document row of a news card: the presenter opens the file, or downloads it first.
 */
class DocumentClickListener(
    private val file: UploadedFile,
    private val holder: NewsFeedElementUltimateHolder,
    private val parent: ViewGroup
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.presenter.onFileItemClick(file)
    }
}
