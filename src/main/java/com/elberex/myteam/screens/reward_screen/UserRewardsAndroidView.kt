/*
 * Runs the user rewards screen. It forwards clicks on the actions control, reward details and
 * assign dialogs, and revoke undo to the presenter. It also sets action bar titles, shows toasts
 * and notices, and updates the list adapter when the presenter asks. A revoke confirmation
 * snackbar shares its close callback with hideSnackBar through closeSnackBarCallback, and a
 * per-snackbar flag keeps that close from being reported more than once.
 */
package com.elberex.myteam.screens.reward_screen

import android.support.design.widget.Snackbar
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.elberex.core.SnackBarAction
import com.elberex.core.data.Reward
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.rewards_cmn.RewardsCmnAndroidView
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.TimeHandler
import com.elberex.core.snackBar
import com.elberex.core.string
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.myteam.R
import com.elberex.rating.screens.rewards.RewardDetailsAlert
import javax.inject.Inject

class UserRewardsAndroidView @Inject constructor(
        timeHandler: TimeHandler,
        @IsTablet private val isTablet: Boolean,
        deepLinkHandler: DeepLinkHandler
) : RewardsCmnAndroidView<UserRewardsPresenter>(timeHandler, isTablet, deepLinkHandler) {

    override fun getLayoutId() = R.layout.screen_user_rewards

    override fun showComment() = true

    private var actions: View? = null

    override fun bindView(view: View) {
        super.bindView(view)
        // If the layout has no view with this id, actions stays null, so the click listener is
        // never set and hideFab changes nothing.
        actions = view.findViewById(R.id.actions)
        actions?.setOnClickListener { presenter.onFabClick() }
    }

    override fun showScores(): Boolean = presenter.showScores()

    override fun showDate() = presenter.showDate()
    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun setUserRewardsTitle() {
        getActionBar().setTitle(R.string.achievements_badges_tab_title)
    }

    fun setToAwardTitle() {
        getActionBar().setTitle(R.string.myteam_to_award_text)
    }

    fun setToWarnTitle() {
        getActionBar().setTitle(R.string.myteam_to_warn_text)
    }

    private var dialog: RewardDetailsAlert? = null

    /**
     * The sign of scores picks the button text, and a null score counts as 0, so it is an award:
     * scores 5 or 0 gives the revoke award text, while -3 gives the revoke warning text. The
     * dialog is kept so hideDialog can dismiss it later.
     */
    override fun showRewardDetails(position: Int, reward: Reward) {
        dialog = RewardDetailsAlert(context, timeHandler, deepLinkHandler)
        dialog?.show(reward, if ((reward.scores ?: 0) >= 0) R.string.myteam_revoke_award_text
        else R.string.myteam_revoke_warning_text,
                View.OnClickListener { presenter.onRevokeAwardClick(reward) })
    }

    fun showAssignReward(reward: Reward) {
        val activity = activity
        // A null id or null scores reaches the presenter as 0, together with the value s that the
        // alert passes back.
        RewardActionAlert(activity, deepLinkHandler).show(reward) { s -> presenter.onAssignClick(reward.id ?: 0, s, reward.scores ?: 0) }
    }

    fun hideDialog() {
        dialog?.dismiss()
    }

    // server error codes returned when a badge cannot be assigned
    fun handleError(error: ErrorBean<Any>) {
        // Only these three codes show a toast, and any other error code is ignored without any
        // message.
        when (error.code) {
            8000 -> Toast.makeText(context, R.string.achievements_unable_to_award_to_user_error_text, Toast.LENGTH_LONG).show()
            8001 -> Toast.makeText(context, R.string.achievements_badge_is_not_available_for_user_error_text, Toast.LENGTH_LONG).show()
            8002 -> Toast.makeText(context, R.string.achievements_badge_toast_error_badge_is_not_available_for_user, Toast.LENGTH_LONG).show()
        }
    }

    fun hideFab() {
        actions?.visibility = View.GONE
    }

    private var snackBar: Snackbar? = null

    private var closeSnackBarCallback: (Boolean) -> Unit = { _ -> }

    fun showCancelSnackbar(reward: Reward) {
        // On a tablet the snackbar sits at the bottom with 16dp of space. On a phone it is aligned
        // to the start and bottom with 100dp.
        val gravity = if (isTablet) Gravity.BOTTOM else Gravity.START or Gravity.BOTTOM
        val margin = dpToPx(if (isTablet) 16f else 100f)
        // Holds the reward so a later close can report to the presenter which revoke it belongs
        // to. Each snackbar reports its own close at most once, and none after undo.
        var closed = false
        val onClose: (Boolean) -> Unit = { isByUser ->
            if (!closed) {
                closed = true
                presenter.onSnackbarClose(isByUser, reward)
            }
        }
        // The close callback is stored so that hideSnackBar can report a close that the snackbar
        // did not start itself.
        closeSnackBarCallback = onClose
        snackBar = root.snackBar(
                context.string(if ((reward.scores ?: 0) >= 0)
                    R.string.myteam_press_again_to_revoke_award_confirmation_text
                else R.string.myteam_press_again_to_revoke_warning_confirmation_text),
                SnackBarAction(context.getString(R.string.common_undo_text)) {
                    presenter.onCancelRevoke(reward)
                    // After undo, neither a later hideSnackBar nor the dismiss reports a close for
                    // this reward.
                    closed = true
                }, gravity = gravity, bottomSpace = margin, onClose = onClose)
    }
    override fun hided() {
        snackBar?.dismiss()
        super.hided()
    }

    fun updateRewardList() {
        adapter.notifyDataSetChanged()
    }

    fun hideSnackBar() {
        // A close is reported as not caused by the user before the dismiss. The callback is then
        // reset to a no-op, so a repeated call reports nothing. The onClose that the dismiss may
        // trigger is blocked by the same closed flag.
        closeSnackBarCallback(false)
        closeSnackBarCallback = { _ -> }
        snackBar?.dismiss()
    }

    fun removeReward(reward: Reward) {
        adapter.removeItem(reward)
    }

    fun showSuccessAwardAdded() {
        Notifier.notify(root, R.string.myteam_award_successful_text, Notifier.Length.LONG)
    }

    fun showSuccessWarnAdded() {
        Notifier.notify(root, R.string.myteam_warn_successful_text, Notifier.Length.LONG)
    }
}
