/*
 * Android view for the interview: adds a comment box and a continue and finish button pair to the
 * shared certification view. Typing in the box reports each change to the presenter, while text
 * the presenter pushes through showComment is kept from echoing back.
 */
package com.elberex.attestation.screens.interviews.process

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.elberex.attestation.R
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.view.image.ImageHelper
import javax.inject.Inject

class InterviewProcessView @Inject constructor(imageHelper: ImageHelper) :
    CertificationAndroidView<InterviewProcessPresenter>(imageHelper) {

    /**
     * True only during showComment's setText, which fires the text watcher synchronously.
     */
    private var settingComment = false

    override fun getLayoutId(): Int = R.layout.screen_interview

    override fun bindView(view: View) {
        super.bindView(view)
        setToolbarIconResource(R.drawable.ic_close)
        // Continue goes to the presenter with the current page; finish uses the base view's
        // requestFinish.
        view.findViewById<View>(R.id.button_continue).setOnClickListener { presenter.onRightClick(currentPosition) }
        view.findViewById<View>(R.id.button_test_finish).setOnClickListener { requestFinish() }
        view.findViewById<EditText>(R.id.comment).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!settingComment) presenter.onCommentChanged(s.toString())
            }
        })
    }

    fun showComment(visible: Boolean, text: String) {
        val comment = root.findViewById<EditText>(R.id.comment)
        comment.visibility = if (visible) View.VISIBLE else View.GONE
        settingComment = true
        // Text is replaced even when the box is hidden, so a previous page's comment never
        // lingers.
        comment.setText(text)
        settingComment = false
    }

    fun showButtons(allAnswered: Boolean) {
        // Exactly one of finish and continue is visible after this call.
        root.findViewById<View>(R.id.button_test_finish).visibility = if (allAnswered) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.button_continue).visibility = if (allAnswered) View.GONE else View.VISIBLE
    }
}
