/*
 * Shows a user's rewards by building on the common rewards view. It adds a sync menu item that
 * forwards to the presenter, a reward details dialog, a connection error notice and a way to hide
 * the floating action button. The presenter decides whether dates and scores are shown, while
 * comments are always shown.
 */
package com.elberex.profile.screens.rewards_screen

import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.view.MenuItem
import android.view.View
import com.elberex.core.data.Reward
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.rewards_cmn.RewardDetailsAlert
import com.elberex.core.screens.rewards_cmn.RewardsCmnAndroidView
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.TimeHandler
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.myteam.screens.reward_screen.ProfileRewardsPresenter
import com.elberex.profile.R
import javax.inject.Inject

class ProfileRewardsAndroidView @Inject constructor(
    timeHandler: TimeHandler,
    @IsTablet private val isTablet: Boolean,
    deepLinkHandler: DeepLinkHandler
) : RewardsCmnAndroidView<ProfileRewardsPresenter>(timeHandler, isTablet, deepLinkHandler) {

    /**
     * Replaced with a new dialog on each details request; the previous reference is simply
     * overwritten.
     */
    private var dialog: RewardDetailsAlert? = null
    private var actions: FloatingActionButton? = null
    private var snackBar: Snackbar? = null
    override fun getLayoutId(): Int {
        return R.layout.screen_user_rewards
    }

    /**
     * Binds the action button before the base binding runs; until then, hideFab does nothing
     * because the button is still null.
     */
    override fun bindView(view: View) {
        actions = view.findViewById(R.id.actions)
        super.bindView(view)
    }

    fun showConnectionError (){
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_sync
    }

    /**
     * Consumes only the sync item, returning true; any other item goes to the base handling.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.sync) {
            presenter.onSyncClick()
            return true
        }
        return super.onMenuItemSelected(menuItem)
    }

    /**
     * Position is not used here; the list is refreshed after the dialog opens.
     */
    override fun showRewardDetails(position: Int, reward: Reward) {
        dialog = RewardDetailsAlert(context, timeHandler, deepLinkHandler)
        dialog?.show(reward)
        adapter.notifyDataSetChanged()
    }

    fun hideFab() {
        actions?.visibility = View.GONE
    }

    fun setUserRewardsTitle() {
        actionBar.setTitle(R.string.achievements_badges_tab_title)
    }

    override fun showDate(): Boolean = presenter.showDate()
    override fun showScores(): Boolean = presenter.showScores()
    override fun showComment(): Boolean = true

    /**
     * Dismisses any snackbar before the base class handles hiding, so none stays on screen.
     */
    override fun hided() {
        snackBar?.dismiss()
        super.hided()
    }
}
