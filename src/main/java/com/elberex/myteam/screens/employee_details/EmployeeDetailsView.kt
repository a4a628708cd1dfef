/*
 * Drives an Android screen that shows one employee's details on top of a shared profile view,
 * forwarding the sync menu item, the floating action button and reward actions to the presenter.
 * The presenter in turn calls the public methods here to show errors, the empty state, the
 * last-active hint and the floating action button. Revoking a reward runs in steps: a reward
 * dialog whose button calls onRevokeAwardClick, then an undo snackbar, whose closing is reported
 * back through closeSnackBarCallback. Tablets get a different title, no progress fade, and
 * different snackbar placement.
 */
package com.elberex.myteam.screens.employee_details

import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.elberex.core.SnackBarAction
import com.elberex.core.data.ProfileKeys
import com.elberex.core.data.Reward
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.profile.BaseProfileMainAndroidView
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.snackBar
import com.elberex.core.string
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.MyTeamModuleDescription
import com.elberex.myteam.R
import com.elberex.rating.screens.rewards.RewardDetailsAlert
import javax.inject.Inject

class EmployeeDetailsView @Inject constructor(
        networkDialogWrapper: NetworkDialogWrapper,
        private val moduleDescriptions: MyTeamModuleDescription,
        deepLinkHandler: DeepLinkHandler,
        timeHandler: ElberexTimeHandler,
        profileKeys: ProfileKeys,
        @IsTablet isTablet: Boolean,
        configurationManager: ConfigurationManager
) : BaseProfileMainAndroidView<MyTeamAndroidRouter, MyTeamMainInteractor, EmployeeDetailsArgument, EmployeeDetailsView, EmployeeDetailsPresenter>(networkDialogWrapper, deepLinkHandler, timeHandler, profileKeys, isTablet, configurationManager) {

    private lateinit var hint: TextView

    private var dialog: RewardDetailsAlert? = null
    private var snackBar: Snackbar? = null
    /**
     * Holds the reaction for the current snackbar closing; it is reset to a no-op after undo or
     * hideSnackBar so the presenter is not told again through this field.
     */
    private var closeSnackBarCallback: (Boolean) -> Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.screen_employee_details_new
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.sync) {
            presenter.refresh()
        }
        // Sync only adds a refresh; the base class still handles the item and decides the return
        // value.
        return super.onMenuItemSelected(menuItem)
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_sync
    }

    override fun bindView(view: View) {
        super.bindView(view)

        hint = view.findViewById(R.id.hint)

        val root = getRoot()

        root.findViewById<FloatingActionButton>(R.id.actions).setOnClickListener({
            presenter.onFabClick()
        })
    }

    override fun showRewardDetails(reward: Reward) {
        dialog = RewardDetailsAlert(context, timeHandler, deepLinkHandler)
        // Null scores count as 0, so scores of 0 or more pick the award text and e.g. -5 picks the
        // warning text. The dialog is kept in a field so hideDialog can dismiss it.
        dialog!!.show(reward, if ((reward.scores ?: 0) >= 0) R.string.myteam_revoke_award_text else R.string.myteam_revoke_warning_text, View.OnClickListener {
            presenter.onRevokeAwardClick(reward)
        })
    }

    fun showCancelSnackbar(reward: Reward) {
        val gravity = if (isTablet) {
            Gravity.BOTTOM
        } else {
            Gravity.BOTTOM or Gravity.START
        }

        // Phones get a larger bottom offset than tablets, converted from dp to pixels.
        val bottomMargin = dpToPx(if (isTablet) 16f else 100f)

        // The lambda is passed as onClose below as the object held at this moment; later
        // reassignments of the field change what hideSnackBar invokes, not that reference.
        closeSnackBarCallback = {
            presenter.onSnackbarClose(it, reward)
        }

        val root = getRoot()
        snackBar = root.snackBar(
                context.string(if ((reward.scores ?: 0) >= 0) R.string.myteam_press_again_to_revoke_award_confirmation_text else R.string.myteam_press_again_to_revoke_warning_confirmation_text),
                SnackBarAction(context.getString(R.string.common_undo_text), {
                    presenter.onCancelRevoke(reward)
                    // Clears the field after undo so a following hideSnackBar does not report a
                    // close for this reward.
                    closeSnackBarCallback = {}
                }),
                gravity = gravity,
                bottomSpace = bottomMargin,
                onClose = closeSnackBarCallback
        )
    }

    fun showConnectionError() {
        val root = getRoot()
        Notifier.notify(root, R.string.myteam_data_dwnld_error_alert_text, Notifier.Length.LONG)
    }

    fun handleError(error: ErrorBean<*>) {
        // Only these three codes show a toast; any other code is ignored without feedback.
        when (error.code) {
            8000 -> Toast.makeText(context, R.string.achievements_unable_to_award_to_user_error_text, Toast.LENGTH_LONG).show()
            8001 -> Toast.makeText(context, R.string.achievements_badge_is_not_available_for_user_error_text, Toast.LENGTH_LONG).show()
            8002 -> Toast.makeText(context, R.string.achievements_badge_toast_error_badge_is_not_available_for_user, Toast.LENGTH_LONG).show()
        }
    }


    fun hideDialog() {
        dialog?.dismiss()
    }

    override fun getTitle(): String? {
        return if (isTablet) {
            moduleDescriptions.title
        } else {
            context.getString(R.string.myteam_user_trainings_title)
        }
    }

    fun showEmptyView() {
        // The safe calls leave the screen unchanged when the layout lacks either view.
        getRoot().findViewById<View>(R.id.container)?.visibility = View.GONE
        getRoot().findViewById<View>(R.id.empty_employee)?.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        getRoot().findViewById<View>(R.id.container)?.visibility = View.VISIBLE
        getRoot().findViewById<View>(R.id.empty_employee)?.visibility = View.GONE
    }

    override fun fadeInProgress() {
        // On tablets the progress fade is skipped entirely.
        if (isTablet.not()) {
            super.fadeInProgress()
        }
    }

    fun hideSnackBar() {
        // The pending callback runs with false before it is cleared, so the presenter hears about
        // this close once; dismissing comes last.
        closeSnackBarCallback.invoke(false)
        closeSnackBarCallback = {}
        snackBar?.dismiss()
    }

    fun setLastActive(active: Long) {
        hint.visibility = View.VISIBLE

        val string = context.string(R.string.common_last_active_s_at_s_text)
        // The format string receives the date first, then the time, both derived from the same
        // timestamp.
        val text = String.format(string, timeHandler.getFormattedDate(active), timeHandler.getFormattedTime(active))

        hint.text = text
        hint.visibility = View.VISIBLE
    }

    fun hideLastActive() {
        hint.visibility = View.GONE
    }

    fun hideFab() {
        getRoot().findViewById<FloatingActionButton>(R.id.actions).hide()
    }

    fun showFab() {
        // The button stays hidden while the empty-employee view is visible, so showFab after
        // showEmptyView does nothing.
        if (getRoot().findViewById<View>(R.id.empty_employee)?.visibility != View.VISIBLE) {
            getRoot().findViewById<FloatingActionButton>(R.id.actions).show()
        }
    }
}
