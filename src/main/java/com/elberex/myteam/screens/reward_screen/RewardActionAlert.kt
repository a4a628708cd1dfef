/*
 * Dialog for giving a reward with an optional comment. show is the entry point: it runs prepare,
 * which inflates the layout and sets comment, before super.show triggers onCreate and onStart.
 * onStart registers the text watcher on comment and the keyboard listener, and onStop removes
 * both. setItem then fills the image, title, description, scores and button text. The assign
 * button dismisses the dialog and hands the comment text to the callback.
 */
package com.elberex.myteam.screens.reward_screen

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.TextView
import com.elberex.core.color
import com.elberex.core.data.Reward
import com.elberex.core.data.api.Image
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.image.ElberexImageView
import com.elberex.myteam.R
import java.util.Locale
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

internal class RewardActionAlert(private val activity: Activity,
                                 private val deepLinkHandler: DeepLinkHandler)
    : Dialog(activity), TextWatcher, KeyboardVisibilityEventListener {

    private lateinit var comment: TextView
    private var keyboardListener: Unregistrar? = null

    /**
     * While the keyboard is open, the scores, title and description are hidden; they reappear when
     * it closes.
     */
    override fun onVisibilityChanged(isOpen: Boolean) {
        findViewById<View>(R.id.scores).visibility = if (isOpen) View.GONE else View.VISIBLE
        findViewById<View>(R.id.title).visibility = if (isOpen) View.GONE else View.VISIBLE
        findViewById<View>(R.id.description).visibility =   if (isOpen) View.GONE else View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
        // do nothing
    }

    override fun onTextChanged(commentText: CharSequence, start: Int, before: Int, count: Int) {
        val background = comment.background
        // The comment background is tinted backgr while the field is empty and secondary once it
        // has text. This matches the initial tint applied in prepare.
        background.setColorFilter(context.color(if (commentText.isEmpty()) R.color.backgr else R.color.secondary), PorterDuff.Mode.SRC_IN)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // do nothing
    }


    private fun prepare(cb: (String) -> Unit) {
        // requestWindowFeature must come before setContentView. That is one reason prepare runs
        // before super.show.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_reward_assign)
        // A click on the content root itself, rather than on a child view that handles clicks,
        // dismisses the dialog.
        findViewById<View>(android.R.id.content).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        comment = findViewById<TextView>(R.id.comment)
        val background = comment.background
        background.setColorFilter(context.color(R.color.backgr), PorterDuff.Mode.SRC_IN)
        findViewById<TextView>(R.id.assign).setOnClickListener {
            dismiss()
            // The callback receives the comment exactly as typed, which may be an empty string.
            cb(findViewById<TextView>(R.id.comment).text.toString())
        }
    }

    /**
     * The order matters. onStart uses comment, which only prepare assigns, and setItem looks up
     * views that exist only after setContentView.
     */
    fun show(item: Reward, cb: (String) -> Unit) {
        prepare(cb)
        super.show()
        setItem(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.also { it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
    }

    override fun onStart() {
        super.onStart()
        comment.addTextChangedListener(this)
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(activity, this)
    }

    override fun onStop() {
        super.onStop()
        comment.removeTextChangedListener(this)
        keyboardListener?.unregister()
    }

    fun setItem(item: Reward) {
        val image = Image().apply { medium = item.icon }
        val topImage = findViewById<ElberexImageView>(R.id.top_image)
        topImage.setImage(image)

        val assignButton = findViewById<TextView>(R.id.assign)
        // A null score counts as 0. Null, zero or positive scores label the button with the award
        // text, and negative scores use the warn text.
        if (item.scores ?: 0 >= 0) {
            assignButton.text = context.string(R.string.myteam_to_award_text)
        } else {
            assignButton.text = context.string(R.string.myteam_to_warn_text)
        }

        findViewById<TextView>(R.id.title).text = item.name

        val descriptionView = findViewById<TextView>(R.id.description)
        deepLinkHandler.handle(descriptionView, Html.fromHtml(item.description)) { this.dismiss() }

        val scoresView = findViewById<TextView>(R.id.scores)
        // A "+" is prepended only for positive scores. For example, 5 gives "+" followed by the
        // plural string for 5, while 0 or a null score gives the plural string for 0 with no added
        // sign.
        scoresView.text = String.format(Locale.getDefault(), "%s%s", if (item.scores ?: 0 > 0) "+" else "",
                context.quantityString(R.plurals.achievements_scores, item.scores
                        ?: 0, item.scores ?: 0))
        // Awarded rewards show the icon with no tint. Unawarded rewards that have an icon get the
        // surfaceTransparent tint, and with no icon the filter is left as it was.
        if (item.isAwarded) {
            topImage.setColorFilter(null)
        } else if (item.icon != null) {
            topImage.setColorFilter(context.color(R.color.surfaceTransparent))
        }
        // Focus is taken off the comment and requested for the scores view each time an item is
        // set.
        comment.clearFocus()
        scoresView.requestFocus()
    }
}
