/*
 * Binds a profile list item that shows the state of the user's personal-data form and reacts to
 * taps on it. refreshState reads the Widget's PersonalDataStatus, copies its status and comment
 * into the holder's fields, and sets the badge, image fallback, title and description for one of
 * five status strings. The click listener set up in init reads those same fields when tapped, so a
 * tap acts on whatever the last refreshState stored. Before any refresh, a tap behaves as for
 * "filling" with no comment. Taps either call presenter.onWidgetClick with the "personal_data" key
 * directly or show an AlertDialog first, and only the "blocked" dialog has no button leading on to
 * the presenter.
 */
package com.elberex.core.view.personal_data

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.orDefault
import com.elberex.core.string
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.PersonalDataStatus
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

class PersonalDataHolder(
    view: View,
    presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    /**
     * Last comment copied by refreshState. It is null until a refresh supplies one, and the
     * dialogs show it or fall back to resource text.
     */
    var comment: String? = null

    /**
     * Matched against the same five literals in both the click listener and refreshState. Its
     * initial value means a tap before any refresh takes the "filling" path.
     */
    var status: String = "filling"

    init {
        // The trailing arrow is hidden once, for every status, because refreshState never touches
        // it.
        itemView.findViewById<ImageView>(R.id.next).visibility = View.GONE

        // Depending on the current status, either opens the form directly or shows an explanatory dialog first
        itemView.setOnClickListener {
            // A status other than the five listed matches no branch, so the tap does nothing.
            when (status) {
                "reject" -> {
                    // For a rejected form, the dialog shows the stored comment or fallback text
                    // and lets the user reopen the form.
                    AlertDialog.Builder(itemView.context)
                        .setTitle(string(R.string.profile_personal_data_form_wasnot_verified_title_text))
                        .setMessage(comment.orDefault {
                            string(R.string.profile_personal_data_form_wasnot_verified_hint_text)
                        })
                        .setPositiveButton(
                            string(R.string.profile_personal_data_fill_in_again_button_text),
                            DialogInterface.OnClickListener { _, _ ->
                                presenter.onWidgetClick("personal_data", null, null)
                            }
                        )
                        .setNegativeButton(string(R.string.common_close_button), null)
                        .show()
                }
                "filling" -> {
                    // Only this branch passes 0 as the second argument; the "check" branch and
                    // every dialog button pass null.
                    presenter.onWidgetClick("personal_data", 0, null)
                }
                "blocked" -> {
                    // Unlike the other dialogs, the message is the raw comment with no fallback,
                    // and the only button just closes the dialog.
                    AlertDialog.Builder(itemView.context)
                        .setTitle(string(R.string.profile_personal_data_status_form_blocked_title_text))
                        .setMessage(comment)
                        .setPositiveButton(string(R.string.common_close_button), null)
                        .show()
                }
                "check" -> {
                    // While under verification, the tap goes straight to the presenter without a
                    // dialog.
                    presenter.onWidgetClick("personal_data", null, null)
                }
                "confirm" -> {
                    AlertDialog.Builder(itemView.context)
                        .setTitle(string(R.string.profile_personal_data_status_form_verified_title_text))
                        .setMessage(comment.orDefault {
                            string(R.string.profile_personal_data_form_verified_if_changes_fill_in_again_text)
                        })
                        .setPositiveButton(
                            string(R.string.profile_personal_data_fill_in_button_text),
                            DialogInterface.OnClickListener { _, _ ->
                                presenter.onWidgetClick("personal_data", null, null)
                            }
                        )
                        .setNegativeButton(string(R.string.common_cancel_button), null)
                        .show()
                }
            }
        }
    }

    override fun refreshState(actualData: Widget) {
        // A Widget whose data is not a PersonalDataStatus makes this cast throw.
        val personalDataStatus = actualData.data as PersonalDataStatus

        // Both fields are stored before the views update, so the click listener acts on the same
        // status and comment that are displayed.
        comment = personalDataStatus.comment
        status = personalDataStatus.status

        // Each branch sets the same views. An unknown status skips them all, leaving whatever an
        // earlier bind put on this reused holder, while the fields above still change.
        when (personalDataStatus.status) {
            "filling" -> {
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.GONE
                // errorDesc is assigned before setImage(null). Apart from the texts and the badge,
                // the colour and drawable chosen in each branch are what tell the statuses apart.
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(
                    R.color.secondary,
                    R.drawable.ic_personal_data_filling
                )
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                itemView.findViewById<TextView>(R.id.title).text = string(R.string.profile_personal_data_status_fill_in_form_title_text)
                itemView.findViewById<TextView>(R.id.description).text = personalDataStatus.comment.orDefault {
                    string(R.string.profile_personal_data_status_fill_in_form_hint_text)
                }
            }
            "reject" -> {
                // Only "reject" shows the badge. Every other branch hides it again, which matters
                // when the holder is rebound.
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.VISIBLE
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(
                    R.color.secondary,
                    R.drawable.ic_personal_data_filling
                )
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                itemView.findViewById<TextView>(R.id.title).text = string(R.string.profile_personal_data_status_fill_in_form_again_title_text)
                itemView.findViewById<TextView>(R.id.description).text = personalDataStatus.comment.orDefault {
                    string(R.string.profile_personal_data_form_wasnot_verified_hint_text)
                }
            }
            "blocked" -> {
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.GONE
                // "blocked" is the only status that uses the wrong colour and the error picture.
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(
                    R.color.wrong,
                    R.drawable.pic_personal_data_error
                )
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                itemView.findViewById<TextView>(R.id.title).text = string(R.string.profile_personal_data_status_form_blocked_title_text)
                // Unlike the blocked dialog, the description here falls back to hint text when the
                // comment is not used.
                itemView.findViewById<TextView>(R.id.description).text = personalDataStatus.comment.orDefault {
                    string(R.string.profile_personal_data_status_form_blocked_hint_text)
                }
            }
            "check" -> {
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.GONE
                // The checking state pairs the stub colour with its own icon.
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(
                    R.color.stub,
                    R.drawable.ic_checking_with_padding
                )
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                itemView.findViewById<TextView>(R.id.title).text = string(R.string.profile_personal_data_status_under_verification_title_text)
                itemView.findViewById<TextView>(R.id.description).text = personalDataStatus.comment.orDefault {
                    string(R.string.profile_personal_data_status_under_verification_hint_text)
                }
            }
            "confirm" -> {
                itemView.findViewById<ImageView>(R.id.badge).visibility = View.GONE
                itemView.findViewById<ElberexImageView>(R.id.image).errorDesc = ErrorDesc(
                    R.color.secondary,
                    R.drawable.ic_personal_data_filling
                )
                itemView.findViewById<ElberexImageView>(R.id.image).setImage(null)
                // This shares its title resource with the confirm dialog in init, but the
                // description falls back to a different hint than that dialog's message.
                itemView.findViewById<TextView>(R.id.title).text = string(R.string.profile_personal_data_status_form_verified_title_text)
                itemView.findViewById<TextView>(R.id.description).text = personalDataStatus.comment.orDefault {
                    string(R.string.profile_personal_data_status_form_verified_hint_text)
                }
            }
        }
    }
}
