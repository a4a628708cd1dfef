/*
 * Shows one material's details as a scrollable header above an expandable list of employees, and
 * the presenter drives it through small show, expand and collapse calls. On tablet, swipe and
 * progress fades are turned off and the title comes from the module description. An optional
 * MenuController takes over the options menu once it is set; without one, the view uses the main
 * menu and handles refresh itself.
 */
package com.elberex.myteam.screens.material_details

import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.view.adapters.header_expandable.Category
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.myteam.MyTeamModuleDescription
import com.elberex.myteam.R
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean
import com.elberex.myteam.screens.material_details.adapter.MaterialDetailsAdapter
import com.elberex.myteam.screens.scrollable_header.ScrollableHeaderView
import com.elberex.myteam.widgets.PartDescription
import javax.inject.Inject

class MaterialDetailsView @Inject constructor(
    private val moduleDescriptions: MyTeamModuleDescription,
    @IsTablet private val isTablet: Boolean,
    private val configurationManager: ConfigurationManager
) : ScrollableHeaderView<Any, MaterialDetailsAdapter, MaterialDetailsPresenter, Category, MaterialDetailEmployeeBean>() {

    /**
     * Stays null until setMenuController is called, and while it is null the menu methods use
     * their built-in behaviour.
     */
    private var menuController: MenuController? = null

    override fun isSwipeEnabled(): Boolean {
        return !isTablet
    }

    /**
     * On tablet the progress fade is skipped in both directions, in line with swipe being disabled
     * there.
     */
    override fun fadeInProgress() {
        if (!isTablet)
            super.fadeInProgress()
    }

    override fun fadeOutProgress() {
        if (!isTablet)
            super.fadeOutProgress()
    }

    override fun bindView(view: View) {
        super.bindView(view)
        // With no offscreen item cache, rows that leave the screen are bound again by the adapter
        // when they come back.
        recyclerView.setItemViewCacheSize(0)
        // The decorator receives a check that marks positions whose adapter view type is 1, and it
        // uses that check to draw group shadows.
        recyclerView.addItemDecoration(
            ElberexGroupShadowDecorator(
                context,
                { _: RecyclerView, position: Int -> adapter.getItemViewType(position) == 1 })
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_training_details
    }

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.empty_employees
    }

    /**
     * The count text is shown as given. The plural label is looked up only when the count is not
     * empty, with leftPlurals as the quantity, so an empty count gives two empty strings.
     */
    override fun leftPartDescription(data: HeaderData): PartDescription {
        val leftPeopleCountText =
            data.left + ""
        var leftPeopleCountDefText = ""
        if (!data.left.isEmpty()) {
            leftPeopleCountDefText = context.resources.getQuantityString(
                R.plurals.myteam_points_text,
                data.leftPlurals
            )

        }
        return PartDescription(leftPeopleCountText, leftPeopleCountDefText)
    }

    /**
     * Works the same way as the left part, but uses the course attempts plural with rightPlurals.
     */
    override fun rightPartDescription(data: HeaderData): PartDescription {
        val rightPeopleCountText =
            data.right + ""
        var rightPeopleCountDefText = ""
        if (!data.right.isEmpty()) {
            rightPeopleCountDefText = context.resources.getQuantityString(
                R.plurals.myteam_right_top_course_attempts,
                data.rightPlurals
            )
        }
        return PartDescription(rightPeopleCountText, rightPeopleCountDefText)
    }

    /**
     * The adapter receives the presenter and the maximum number of visible items from
     * configuration.
     */
    override fun createAdapter(): MaterialDetailsAdapter {
        return MaterialDetailsAdapter(presenter, configurationManager.getMaxVisibleItems())
    }

    override fun getTitle(): String? {
        return if (isTablet) moduleDescriptions.getTitle() else context.getResources()
            .getString(R.string.myteam_material_detail_title)
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    /**
     * Each notification method shows a long Notifier message attached to root.
     */
    fun showConnectionError() {
        Notifier.notify(
            root,
            R.string.common_internet_connect_error_alert_text,
            Notifier.Length.LONG
        )
    }

    /**
     * Expand and collapse go straight to the adapter, with the category and its position.
     */
    fun collapse(category: Category, pos: Int) {
        adapter.collapse(category, pos)
    }

    fun expand(category: Category, pos: Int) {
        adapter.expand(category, pos)
    }

    fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    fun showCannotShowInterviewDetailsToast() {
        Notifier.notify(root, R.string.myteam_survey_details_alert_text, Notifier.Length.LONG)
    }

    fun showStub() {
        onEmpty()
    }

    fun showNotStartedTrainingToast() {
        Notifier.notify(
            root,
            R.string.myteam_course_no_finish_alert_text,
            Notifier.Length.LONG
        )
    }

    fun showNotStartedTestToast() {
        Notifier.notify(root, R.string.myteam_test_no_finish_alert_text, Notifier.Length.LONG)
    }

    override fun getMenuResourceId(): Int {
        return if (menuController != null) menuController!!.getMenuResourceId() else R.menu.menu_main
    }

    override fun prepareMenu(menu: Menu) {
        menuController?.prepareMenu(menu)
    }

    /**
     * When a MenuController is set, it handles every item. Otherwise only the refresh action is
     * consumed, by calling presenter.onRefresh, and every other item returns false.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return if (menuController != null) menuController!!.onMenuItemSelected(menuItem) else if (menuItem.itemId == R.id.action_refresh) {
            presenter.onRefresh()
            true
        } else false
    }

    /**
     * Shows the select prompt and hides the header and the list; showMaterial switches the same
     * three views back. Each lookup is skipped when root or the view is missing.
     */
    fun showMaterialNotSelected() {
        root?.findViewById<View>(R.id.select_user)?.visibility = View.VISIBLE
        root?.findViewById<View>(R.id.scrollable_header)?.visibility = View.GONE
        root?.findViewById<RecyclerView>(R.id.list)?.visibility = View.GONE
    }

    fun showMaterial() {
        root?.findViewById<View>(R.id.select_user)?.visibility = View.GONE
        root?.findViewById<View>(R.id.scrollable_header)?.visibility = View.VISIBLE
        root?.findViewById<RecyclerView>(R.id.list)?.visibility = View.VISIBLE
    }

    /**
     * Joins the localized event date label and the already formatted date with a single space,
     * then passes the result to showMaterialDate.
     */
    fun showEventDate(formattedDate: String) {
        showMaterialDate(
            String.format(
                "%s %s",
                root.resources.getString(R.string.myteam_event_date_text),
                formattedDate
            )
        )
    }
}
