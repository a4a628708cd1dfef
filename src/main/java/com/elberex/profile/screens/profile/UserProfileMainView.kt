/*
 * Profile main screen view that binds a hint label, a sync error view and a sync button, and
 * forwards sync and menu clicks to the presenter. The presenter then drives the screen through the
 * show and hide methods, which need bindView to have run first. For the messages badge,
 * setNewMessagesCount renders a count badge into the inherited menuMessagesDrawable and requests a
 * menu refresh, and prepareMenu puts that drawable on the messages item.
 */
package com.elberex.profile.screens.profile

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.TextView
import com.elberex.core.string
import com.elberex.core.data.ProfileKeys
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.profile.BaseProfileMainAndroidView
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.utils.ViewUtils
import com.elberex.core.view.CounterBadge
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.ProfileModuleDescription
import com.elberex.profile.R
import com.elberex.core.screens.profile.ProfileMainArguments
import javax.inject.Inject

class UserProfileMainView @Inject constructor(
    private val moduleDescription: ProfileModuleDescription,
    networkDialogWrapper: NetworkDialogWrapper,
    deepLinkHandler: DeepLinkHandler,
    timeHandler: ElberexTimeHandler,
    profileKeys: ProfileKeys,
    @IsTablet isTablet: Boolean,
    configurationManager: ConfigurationManager
): BaseProfileMainAndroidView<
        ProfileAndroidRouter,
        ProfileMainInteractor,
        ProfileMainArguments,
        UserProfileMainView,
        ProfileMainPresenter
> (
    networkDialogWrapper = networkDialogWrapper,
    deepLinkHandler = deepLinkHandler,
    timeHandler = timeHandler,
    profileKeys = profileKeys,
    isTablet = isTablet,
    configurationManager = configurationManager
) {
    override fun getLayoutId() = R.layout.screen_profile

    override fun getMenuResourceId(): Int = R.menu.menu_profile

    // Both views are set in bindView; any show or hide call made before that throws because the
    // properties are still uninitialized.
    private lateinit var hint: TextView
    private lateinit var syncErrorView: View

    override fun bindView(view: View) {
        super.bindView(view)
        hint = view.findViewById(R.id.hint)
        syncErrorView = view.findViewById(R.id.sync_error)
        // The presenter is notified first, then the icon plays a single full turn as feedback.
        view.findViewById<View>(R.id.sync_image).setOnClickListener {
            presenter.onSyncClick()
            // spin the sync icon once around its center
            val pivotX = it.width / 2f
            // The pivot is in the icon's own pixels, so a 48x48 icon turns around (24, 24) for
            // 1500 ms.
            val pivotY = it.height / 2f
            val anim = RotateAnimation(0f, 360f, pivotX, pivotY)
            anim.duration = 1500
            it.startAnimation(anim)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when(menuItem.itemId) {
            R.id.settings -> presenter.onSettingsClick()
            R.id.refresh -> presenter.refresh()
            R.id.messages -> presenter.onMessagesClick()
        }
        // Ids not listed fall through, and the base result is returned even for handled items.
        return super.onMenuItemSelected(menuItem)
    }

    override fun prepareMenu(menu: Menu) {
        val messages = menu.findItem(R.id.messages)
        // The menu may lack a messages item, so visibility is set null-safely from the presenter's
        // availability flag.
        messages?.isVisible = presenter.isMessagesAvailable
        // A local copy of the mutable inherited property lets the null check smart-cast; until a
        // badge is rendered, the item keeps its menu icon.
        val drawable = menuMessagesDrawable
        if(drawable!=null && messages!=null) {
            messages.icon = drawable
        }
    }

    override fun getTitle(): String = moduleDescription.getTitle()

    fun setNewMessagesCount(cartCount: Int) {
        // The badge layout is inflated without a parent only so it can be rendered into an image,
        // not shown directly.
        val badgeLayout = View.inflate(context, R.layout.item_messages_badge, null)
        badgeLayout.findViewById<CounterBadge>(R.id.messages_count).setCount(cartCount)
        menuMessagesDrawable = ViewUtils.convertLayoutToImage(context, badgeLayout)
        // The stored drawable only reaches the menu when prepareMenu runs again.
        invalidateOptionsMenu()
    }

    fun hideSyncError() {
        syncErrorView.visibility = View.GONE
    }

    fun showSyncError() {
        syncErrorView.visibility = View.VISIBLE
    }

    fun hideErrorMessage() {
        hint.visibility = View.GONE
    }

    // Network and empty-widget messages share one hint view, so the last call wins and
    // hideErrorMessage hides either.
    fun showNetworkErrorMessage() {
        hint.visibility = View.VISIBLE
        hint.text = hint.context.string(R.string.dashboard_no_internet_error_text)
    }

    fun showWidgetsEmptyMessage() {
        hint.visibility = View.VISIBLE
        hint.text = hint.context.string(R.string.dashboard_no_widgets_error_text)
    }
}
