/*
 * A screen view that hosts child screens in a ViewPager with a linked TabLayout. bindView creates
 * the adapter, links the tabs and registers this view as page listener; it must run before any
 * other method, because pagerView and pagerAdapter are lateinit. setScreens builds each child view
 * once, creates custom tab views, adjusts tab visibility and mode by screen count, then hands the
 * screens to the adapter. A page change selects the child in the adapter and points the activity
 * menu at the child's view. showed and hided pass through to the current child and toggle the
 * toolbar shadow.
 */
package com.elberex.core.screens

import android.content.res.Configuration
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.modeCenter
import com.elberex.core.modeFill
import com.elberex.core.modeStart
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.app.activity.MenuActivity
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

open class InfinityPagerView<P : Presenter<out RouterWrapper, out InfinityPagerView<P>, out Interactor, out ScreenArguments>> : AndroidView<P>(), ViewPager.OnPageChangeListener {
    protected lateinit var pagerView: ViewPager
    protected lateinit var pagerAdapter: InfinityPagerAdapter
    private val tabs: ArrayList<View> = ArrayList()

    override fun getLayoutId(): Int = R.layout.screen_pager

    fun scrollTo(index: Int) {
        pagerView.currentItem = index
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * select must run first so that getCurrentItem in updateToolbar already returns the new page.
     */
    override fun onPageSelected(position: Int) {
        pagerAdapter.select(position)
        updateToolbar()
    }

    /**
     * The toolbar shadow stays hidden while the pager is shown and comes back in hided.
     */
    override fun showed() {
        super.showed()
        pagerAdapter.showed()
        val view = activity.findViewById<View>(R.id.toolbar_shadow)
        view?.visibility = View.GONE
    }

    override fun hided() {
        super.hided()
        pagerAdapter.hided()
        val view = activity.findViewById<View>(R.id.toolbar_shadow)
        view?.visibility = View.VISIBLE
    }

    open fun updateToolbar() {
        // Falls back to this view when the adapter has no current item, so the menu always has a
        // controller.
        val target = pagerAdapter.getCurrentItem()?.view ?: this
        // Throws ClassCastException if the hosting activity is not a MenuActivity.
        val menuActivity = activity as MenuActivity
        menuActivity.setMenuResourceId(target.menuResourceId)
        menuActivity.setMenuController(target)
        menuActivity.invalidateOptionsMenu()
    }

    open fun setScreens(screens: List<Screen<*, *, *, *, *>>) {
        // Child views are initialised before the tab loop and before the adapter receives them.
        screens.forEach { screen ->
            createView(screen)
        }

        tabs.clear()
        screens.forEachIndexed { index, it ->
            val customTabView = LayoutInflater.from(root.context).inflate(R.layout.tab_custom_view, root.findViewById(R.id.tabs), false)
            val tabText = customTabView.findViewById<TextView>(R.id.tab_title)
            tabText.text = it.view.title
            tabs.add(index, customTabView)
            // getTabAt returns null for an index the TabLayout has no tab for, and then the custom
            // view is only kept in tabs.
            root.findViewById<TabLayout>(R.id.tabs).getTabAt(index)?.customView = tabs[index]
        }

        // One screen hides the tab bar, two keep the current mode, and three or more make it
        // scrollable.
        if (screens.size < 2) {
            root.findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
        } else if (screens.size > 2) {
            root.findViewById<TabLayout>(R.id.tabs).tabMode = TabLayout.MODE_SCROLLABLE
        }

        pagerAdapter.setItems(screens)
        // Selecting the pager's current index after the swap syncs lastPosition and sends showed
        // to the child on that page.
        pagerAdapter.select(root.findViewById<ViewPager>(R.id.pager).currentItem)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // tabs.size is the count from the last setScreens. Two tabs fill the width in portrait and
        // are centred in landscape; any other count is start-aligned.
        if (tabs.size == 2) {
            if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                root.findViewById<TabLayout>(R.id.tabs).modeFill()
            } else {
                root.findViewById<TabLayout>(R.id.tabs).modeCenter()
            }
        } else {
            root.findViewById<TabLayout>(R.id.tabs).modeStart()
        }
    }

    private fun createView(screen: Screen<*, *, *, *, *>) {
        // Views already built are skipped entirely, including viewCreated, so passing the same
        // screens again neither rebuilds them nor notifies their presenters twice.
        if (!screen.view.isConstructed) {
            screen.view.initAndroidView(container, progress, activity)
        } else {
            return
        }

        (screen.getPresenter() as Presenter<*, *, *, *>).viewCreated()
    }

    fun initTabs() {}

    override fun prepareMenu(menu: Menu?) {
        super.prepareMenu(menu)
        updateToolbar()
    }

    override fun bindView(view: View) {
        pagerView = view.findViewById(R.id.pager)
        pagerAdapter = InfinityPagerAdapter()
        // The adapter is attached before setupWithViewPager, so the TabLayout follows this
        // adapter, which is still empty at this point.
        pagerView.adapter = pagerAdapter
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(view.findViewById(R.id.pager))
        pagerView.addOnPageChangeListener(this)
    }
}
