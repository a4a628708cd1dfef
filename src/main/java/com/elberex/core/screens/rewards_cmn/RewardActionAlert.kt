/*
 * Shows a reward (icon, name, HTML description, signed score) in an untitled dialog with a comment
 * field, and on confirm dismisses and hands the typed comment to a callback. Callers use show(),
 * which builds the layout and click handlers in prepare, shows the dialog, then fills the views
 * through setItem. While the dialog is started, it watches the comment text to recolour the field
 * and listens for the keyboard so that title, description and score hide while the keyboard is
 * open.
 */
package com.elberex.core.screens.rewards_cmn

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

import com.elberex.core.R
import com.elberex.core.color
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.data.Reward
import com.elberex.core.data.api.Image
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.image.ElberexImageView

import java.util.Locale

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class RewardActionAlert(
    private val activity: Activity,
    private val deepLinkHandler: DeepLinkHandler
) : Dialog(activity), TextWatcher, KeyboardVisibilityEventListener {
    /**
     * Handle from the keyboard registration made in onStart, used in onStop to unregister.
     */
    private var keyboardListener: Unregistrar? = null
    /**
     * Assigned in prepare; onStart reads it, so prepare has to run before the dialog starts, which
     * show() ensures.
     */
    private lateinit var comment: TextView

    /**
     * Hiding these three views while the keyboard is open leaves room for the comment field.
     */
    override fun onVisibilityChanged(isOpen: Boolean) {
        val view = findViewById<View>(R.id.scores)
        val state = if(isOpen) {
            View.GONE
        } else {
            View.VISIBLE
        }
        view.visibility = state
        findViewById<View>(R.id.title).visibility = state
        findViewById<View>(R.id.description).visibility = state
    }

    /**
     * Empty text tints the field with backgr and any text with secondary, matching the initial
     * tint set in prepare.
     */
    override fun onTextChanged(commentText: CharSequence, start: Int, before: Int, count: Int) {
        this.comment.background.setColorFilter(
            context.color(if(commentText.isEmpty()) R.color.backgr else R.color.secondary),
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        //do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        //do nothing
    }

    /**
     * requestWindowFeature must come before setContentView, because Android rejects window feature
     * requests once content has been added.
     */
    private fun prepare(cb: ((String) -> Unit)) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_reward_assign)
        // Tapping the root content area outside the dialog's own views closes the dialog.
        findViewById<View>(android.R.id.content).setOnClickListener {
            this@RewardActionAlert.dismiss()
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            this@RewardActionAlert.dismiss()
        }
        comment = findViewById(R.id.comment)
        comment.background.setColorFilter(
            context.color(R.color.backgr),
            PorterDuff.Mode.SRC_IN
        )
        // The dialog is dismissed first, then the callback receives the comment text, which may be
        // empty.
        findViewById<TextView>(R.id.assign).setOnClickListener {
            this@RewardActionAlert.dismiss()
            cb(findViewById<TextView>(R.id.comment).text.toString())
        }
    }

    /**
     * prepare runs before super.show because showing triggers onStart, which needs the comment
     * view prepare assigns.
     */
    fun show(item: Reward, cb: ((String) -> Unit)) {
        prepare(cb)
        super.show()
        setItem(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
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
        val image = Image().apply {
            medium = item.icon
        }
        val image_view = findViewById<ElberexImageView>(R.id.top_image).apply {
            setImage(image)
        }
        findViewById<TextView>(R.id.assign).apply {
            // A null score counts as 0; only a positive score gets the award label, while zero or
            // negative gets the warn label.
            text = if((item.scores ?: 0) > 0) {
                context.string(R.string.myteam_to_award_text)
            } else {
                context.string(R.string.myteam_to_warn_text)
            }
        }
        findViewById<TextView>(R.id.title).text = item.name
        findViewById<TextView>(R.id.description).let {
            val spanned = Html.fromHtml(item.description)
            deepLinkHandler.handle(it, spanned) {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.scores).run {
            // Only positive scores get a "+" prefix: 5 gives "+" followed by the plural text for
            // 5, while null gives the plural text for 0 with no prefix.
            text = String.format(
                Locale.getDefault(),
                "%s%s",
                if((item.scores ?: 0) > 0) "+" else "",
                context.quantityString(R.plurals.achievements_scores, item.scores ?: 0, item.scores ?: 0)
            )
        }
        // Awarded items show the icon untinted; unawarded items with an icon get a
        // surfaceTransparent tint; unawarded items without an icon keep their current filter.
        if(item.isAwarded) {
            image_view.colorFilter = null
        } else if(item.icon != null) {
            image_view.setColorFilter(context.color(R.color.surfaceTransparent))
        }
        // Focus moves to the scores view so the comment field does not hold focus when the item is
        // shown.
        comment.clearFocus()
        findViewById<TextView>(R.id.scores).requestFocus()
    }
}
