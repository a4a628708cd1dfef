/*
 * Drives a profile screen: a two-page pager, one page for a progress list and one for a data list,
 * is linked to a tab strip, and a header shows either a rating summary or a materials summary.
 * bindView must run before any show or set method, because it assigns the lateinit header views
 * and builds the pager. Both adapters are created lazily from the presenter on first access. The
 * alertDialog field is shared by the two validation dialogs, so at most one of them is open at a
 * time.
 */
package com.elberex.core.screens.profile

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ProfileKeys
import com.elberex.core.data.Reward
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.modeCenter
import com.elberex.core.modeFill
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.screens.profile.data.ProfileDataAdapter
import com.elberex.core.screens.profile.progress.ProfileProgressAdapter
import com.elberex.core.screens.rewards_cmn.RewardDetailsAlert
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.RatingData
import com.elberex.core.view.results_widget.Widget
import com.elberex.profile.screens.profile.ProfilePager
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper

/**
 * VIEW and PRESENTER name each other as type parameters, so a subclass gets a presenter typed to
 * its own view class, and the presenter gets that view back.
 */
abstract class BaseProfileMainAndroidView<
        ROUTER : RouterWrapper,
        INTERACTOR : BaseProfileMainInteractor,
        ARGUMENTS : ProfileMainArguments,
        VIEW : BaseProfileMainAndroidView<ROUTER, INTERACTOR, ARGUMENTS, VIEW, PRESENTER>,
        PRESENTER : BaseProfileMainPresenter<ROUTER, INTERACTOR, ARGUMENTS, PRESENTER, VIEW>>(
        private val networkDialogWrapper: NetworkDialogWrapper,
        protected val deepLinkHandler: DeepLinkHandler,
        protected val timeHandler: ElberexTimeHandler,
        private val profileKeys: ProfileKeys,
        @param:IsTablet protected val isTablet: Boolean,
        private val configurationManager: ConfigurationManager
) : AndroidView<PRESENTER>() {
    /**
     * Built on first access, which happens in bindView, so the presenter must already be available
     * by then.
     */
    protected val profileProgressAdapter: ProfileProgressAdapter by lazy {
        ProfileProgressAdapter(presenter.moduleDescriptionProvider, presenter, isTablet)
    }

    private val profileDataAdapter by lazy {
        // configurationManager.maxVisibleItems is read once, when the adapter is first created;
        // later changes to it are not seen.
        ProfileDataAdapter(presenter, profileKeys, configurationManager.maxVisibleItems)
    }

    protected var menuMessagesDrawable: Drawable? = null

    private val progressLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    /**
     * Assigned in bindView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var profilePager: ProfilePager
    /**
     * Assigned in bindView, like the other header views below; showRating, showMaterials,
     * showEmptyRating and hideRating all need them.
     */
    private lateinit var inRaing: View
    private lateinit var ratingPoints: View
    private lateinit var userPlace: TextView
    private lateinit var userPlaceText: TextView
    private lateinit var userPoints: TextView
    private lateinit var userPointsText: TextView

    override fun getLayoutId(): Int {
        return R.layout.screen_profile_main
    }

    override fun bindView(view: View) {
        val inflater = LayoutInflater.from(container.context)
        val pager = view.findViewById<ViewPager>(R.id.profile_pager)
        // Both pages inflate the same layout, so each page has its own profile_progress_list, and
        // each list is looked up on its own page. The array order makes progress page 0 and data
        // page 1, which is the index showCurrentPage and showTab use.
        val progressLayout = inflater.inflate(R.layout.profile_progress, container, false)
        val dataLayout = inflater.inflate(R.layout.profile_progress, container, false)
        profilePager = ProfilePager(arrayOf(progressLayout, dataLayout))
        pager.adapter = profilePager
        view.findViewById<TabLayout>(R.id.profile_tabs).setupWithViewPager(pager)

        progressLayout.findViewById<RecyclerView>(R.id.profile_progress_list).apply {
            // With no item animator, the full refresh in showProgress redraws the list without
            // change animations.
            itemAnimator = null
            layoutManager = progressLayoutManager
            adapter = profileProgressAdapter
        }

        dataLayout.findViewById<RecyclerView>(R.id.profile_progress_list).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = profileDataAdapter
        }

        // If the avatar image fails to load, ic_avatar is shown instead.
        root.findViewById<ElberexImageView>(R.id.user_avatar).setErrorDesc(ErrorDesc(R.drawable.ic_avatar))

        userPlace = root.findViewById(R.id.user_place)
        userPlaceText = root.findViewById(R.id.user_place_text)
        userPoints = root.findViewById(R.id.user_points)
        userPointsText = root.findViewById(R.id.user_points_text)
        inRaing = root.findViewById(R.id.in_rating)
        ratingPoints = root.findViewById(R.id.rating_points)
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        // A null configuration fails this check and falls through to centered tabs.
        if (configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            root.findViewById<TabLayout>(R.id.profile_tabs).modeFill()
        } else {
            root.findViewById<TabLayout>(R.id.profile_tabs).modeCenter()
        }
    }

    /**
     * tabId is the pager page index: 0 is progress and 1 is data.
     */
    fun showCurrentPage(tabId: Int) {
        val pager = root.findViewById<ViewPager>(R.id.profile_pager)
        pager.currentItem = tabId
    }

    fun showRating(rating: RatingData) {
        // The place is passed as a format argument to the place string resource.
        userPlace.text = string(activity, R.string.common_rating_place_text, rating.place)
        userPlaceText.text = context.string(R.string.common_rating_in_rating_text)
        userPoints.text = rating.points.toString()
        // rating.points is used twice: once to pick the plural form and once as a format argument.
        // For example, 1 point and 5 points can use different word forms.
        userPointsText.text = context.quantityString(R.plurals.common_point_without_number_text, rating.points, rating.points)
        inRaing.setOnClickListener {
            presenter.onWidgetClick("rating", null, null)
        }

        ratingPoints.setOnClickListener {
            presenter.onWidgetClick("rating", null, null)
        }
        inRaing.visibility = View.VISIBLE
        ratingPoints.visibility = View.VISIBLE
    }

    fun showMaterials(percent: Int, countMaterials: Int) {
        // For percent = 75, this gives "75%", because "%%" prints a literal percent sign.
        userPlace.text = "%d%%".format(percent)
        userPlaceText.text = context.string(R.string.dashboard_completed_text)
        userPoints.text = countMaterials.toString()
        userPointsText.text = context.quantityString(R.plurals.common_materials_plural_text, countMaterials, countMaterials)
        inRaing.setOnClickListener {
            presenter.onWidgetClick("results", null, null)
        }

        ratingPoints.setOnClickListener {
            presenter.onWidgetClick("results", null, null)
        }
        inRaing.visibility = View.VISIBLE
        ratingPoints.visibility = View.VISIBLE
    }

    /**
     * Removing the listeners means taps on the header do nothing while it shows placeholder
     * dashes.
     */
    fun showEmptyRating() {
        userPlace.text = "-"
        userPlaceText.text = ""
        userPoints.text = "-"
        userPointsText.text = ""
        inRaing.setOnClickListener(null)
        ratingPoints.setOnClickListener(null)
        inRaing.visibility = View.VISIBLE
        ratingPoints.visibility = View.VISIBLE
    }

    /**
     * GONE also frees the space these views took in the layout.
     */
    fun hideRating() {
        inRaing.visibility = View.GONE
        ratingPoints.visibility = View.GONE
    }

    fun showProfileData(data: List<Widget>) {
        // Replaces the whole list for the data page, which is page 1.
        profileDataAdapter.items = data
    }

    private var alertDialog: AlertDialog? = null

    /**
     * The listener runs only when the dialog's button is clicked. Both of the callback's arguments
     * are ignored.
     */
    fun downloadDialog(listener: () -> Unit) {
        networkDialogWrapper.showNetworkDialog(context,
                R.string.profile_dialog_network_limited_message, DialogInterface.OnClickListener { _, _ -> listener() })
    }

    fun showToastErrorOffline() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * Gives false when no dialog has been shown yet.
     */
    private fun isDialogShowing() = alertDialog?.isShowing ?: false

    /**
     * Returns early while an earlier validation dialog is still open. That dialog may come from
     * this method or from showDialogChangeInfo, so the two never stack.
     */
    fun showEmptyEmailDialog() {
        if (!isDialogShowing()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.profile_dialog_validate_title)
            builder.setMessage(R.string.profile_dialog_change_email_body)
            builder.setPositiveButton(android.R.string.ok, null)
            // show() returns the dialog it created, and that dialog is stored for the next
            // isDialogShowing check.
            alertDialog = builder.show()
        }
    }

    fun showDialogChangeInfo() {
        if (!isDialogShowing()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.profile_dialog_validate_title)
            builder.setMessage(R.string.profile_dialog_change_info_body)
            builder.setPositiveButton(android.R.string.ok, null)
            alertDialog = builder.show()
        }
    }

    /**
     * The throwable is not read, so every error shows the same connection message as
     * showToastErrorOffline.
     */
    fun showError(error: Throwable) {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * The progress list is rebuilt in place: it is cleared, refilled in ShowProgressComparator
     * order, and then fully redrawn with notifyDataSetChanged.
     */
    fun showProgress(list: List<Widget>) {
        profileProgressAdapter.items.clear()
        profileProgressAdapter.items.addAll(list.sortedWith(ShowProgressComparator()))
        profileProgressAdapter.notifyDataSetChanged()
    }

    fun setUserName(firstName: String, lastName: String) {
        // The last name comes first: lastName "B" and firstName "A" display as "B A".
        root.findViewById<TextView>(R.id.user_name).text = "%s %s".format(lastName, firstName)
    }

    fun setUserAvatar(avatar: ApiFile) {
        root.findViewById<ElberexImageView>(R.id.user_avatar).setImage(Image(avatar))
    }

    private var qualityChooseDialog: Dialog? = null

    /**
     * Open so subclasses can replace it. Each call builds a new alert.
     */
    open fun showRewardDetails(reward: Reward) {
        RewardDetailsAlert(context, timeHandler, deepLinkHandler).show(reward)
    }

    /**
     * This dialog is not stored in alertDialog, so repeated calls can open several dialogs at
     * once.
     */
    fun showPhoneDialog(phone: String) {
        AlertDialog.Builder(context)
            .setMessage(phone)
            .setPositiveButton(R.string.common_call_button) { _, _ ->
                hideKeyboard()
                // The keyboard is hidden first, then the same phone string shown in the dialog is
                // passed on to the presenter.
                presenter.onPhoneDialogClick(phone)
            }
            .setNegativeButton(R.string.common_cancel_btn, null)
            .show()
    }

    /**
     * Does the same as showCurrentPage: value is the page index.
     */
    fun showTab(value: Int) {
        val pager = root.findViewById<ViewPager>(R.id.profile_pager)
        pager.currentItem = value
    }
}
