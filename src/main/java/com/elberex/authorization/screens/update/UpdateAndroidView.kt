/*
 * Fills the screen_update layout: bindView sends taps on update and later to the presenter, and
 * showUpdate writes the bean's description and file size.
 */
package com.elberex.authorization.screens.update

import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.authorization.beans.UpdateApkBean
import com.elberex.core.screens.AuthCommonScrollAndroidView
import javax.inject.Inject

class UpdateAndroidView @Inject constructor() : AuthCommonScrollAndroidView<UpdatePresenter>() {

    override fun getLayoutId() = R.layout.screen_update

    override fun bindView(view: View) {
        view.findViewById<View>(R.id.update).setOnClickListener { presenter.onUpdateClick() }
        view.findViewById<View>(R.id.later).setOnClickListener { presenter.onLaterClick() }
    }

    fun showUpdate(update: UpdateApkBean) {
        root.findViewById<TextView>(R.id.description).text = update.description
        // filesize is a byte count turned into short localized text, so 1536000 reads as about 1.5
        // MB.
        root.findViewById<TextView>(R.id.size).text = Formatter.formatShortFileSize(context, update.filesize)
    }
}
