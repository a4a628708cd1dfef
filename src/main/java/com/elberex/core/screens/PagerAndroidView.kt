/*
 * Android view for a PagerAndroidScreen. bindView constructs each child's view, feeds the child
 * list to an AndroidViewPager adapter, and attaches a TabLayout whose tabs show each child's title
 * and an is-new marker. Selecting a page switches the activity's menu to that child's view and
 * notifies the adapter. Tab layout mode depends on the tablet flag, the tab count and the
 * orientation. bindView must run before showed, hided, scrollTo or page events, because pagerView
 * and pagerAdapter are lateinit.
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

open class PagerAndroidView<P: Presenter<out RouterWrapper, out PagerAndroidView<P>, out Interactor, out ScreenArguments>>: AndroidView<P>(),
        ViewPager.OnPageChangeListener {
    protected lateinit var pagerView: ViewPager
    protected lateinit var pagerAdapter: AndroidViewPager
    /**
     * Custom tab views in page order; changeIsNew indexes this list by page position.
     */
    private val tabs = ArrayList<View>()
    /**
     * Read from resources on each access.
     */
    private val isTablet: Boolean
        get() = activity.resources.getBoolean(R.bool.isTablet)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        updateToolbar(position)
        pagerAdapter.select(position)
    }

    override fun showed() {
        super.showed()
        pagerAdapter.showed()
        activity.findViewById<View>(R.id.toolbar_shadow)?.visibility = View.GONE
    }

    override fun hided() {
        super.hided()
        pagerAdapter.hided()
        activity.findViewById<View>(R.id.toolbar_shadow)?.visibility = View.VISIBLE
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * The activity must be a MenuActivity, and pos must be a valid index into the screen's child
     * list.
     */
    private fun updateToolbar(pos: Int) {
        (screen as PagerAndroidScreen<*, *, *, *, *>).getScreens()[pos].let {
            (activity as MenuActivity).run {
                // The selected child's view supplies the menu resource and handles menu callbacks.
                menuResourceId = it.view.getMenuResourceId()
                menuController = it.view
                invalidateOptionsMenu()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateTabMode(newConfig)
    }

    /**
     * On a tablet the mode is centered. On a phone with 2 tabs it is fill in portrait and centered
     * otherwise, and with 3 tabs it is start.
     */
    private fun updateTabMode(configuration: Configuration?) {
        if (isTablet) {
            root.findViewById<TabLayout>(R.id.tabs).modeCenter()
        } else if (tabs.size == 2) {
            // A null configuration counts as not portrait, so the tabs are centered.
            if (configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                root.findViewById<TabLayout>(R.id.tabs).modeFill()
            } else
                root.findViewById<TabLayout>(R.id.tabs).modeCenter()
        } else
            root.findViewById<TabLayout>(R.id.tabs).modeStart()
    }


    override fun bindView(view: View) {
        val pagerScreen = screen as PagerAndroidScreen<*, *, *, *, *>
        pagerScreen.getScreens().run {
            forEach {
                // Child views are constructed before the adapter receives the list.
                createView(it)
            }
            pagerView = view.findViewById(R.id.pager)
            pagerAdapter = AndroidViewPager(this)
            pagerView.adapter = pagerAdapter
            // setupWithViewPager creates one tab per adapter page; the loop below then attaches a
            // custom view to each tab.
            view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(view.findViewById(R.id.pager))
            // Clearing the list keeps a repeated bindView from appending duplicate tab views.
            tabs.clear()
            forEachIndexed { index, screen ->
                val tab = LayoutInflater.from(root.context).inflate(R.layout.tab_custom_view, view.findViewById<TabLayout>(R.id.tabs), false)
                val tabTitle = tab.findViewById<TextView>(R.id.tab_title)
                tabTitle.text = screen.view.title
                tabs.add(index,tab)
                // If getTabAt returns null, the custom view is still kept in tabs but is not
                // attached.
                view.findViewById<TabLayout>(R.id.tabs).getTabAt(index)?.customView = tabs[index]
            }
            // With fewer than two pages, the tab strip is hidden and the mode is never set.
            if (this.size < 2)
                view.findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
            else
                updateTabMode(context.resources.configuration)
        }
        pagerView.addOnPageChangeListener(this)
    }

    override fun prepareMenu(menu: Menu?) {
        super.prepareMenu(menu)
        // Uses the pager's current page, so the menu matches the visible child.
        updateToolbar(root.findViewById<ViewPager>(R.id.pager).currentItem)
    }

    private fun createView(screen: Screen<*, *, *, *, *>) {
        screen.view.run {
            // isConstructed ensures that a child view is initialized, and its presenter's
            // viewCreated called, only once across rebinds.
            if (!isConstructed) {
                // Each child shares this pager's container, progress view and activity.
                initAndroidView(this@PagerAndroidView.container, this@PagerAndroidView.progress, this@PagerAndroidView.activity)
                screen.presenter.viewCreated()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_pager
    }

    fun scrollTo(index: Int) {
        pagerView.currentItem = index
    }

    fun changeIsNew(position: Int, isNewCount: Int) {
        // Positions without a tab view, for example reports arriving before bindView, are ignored.
        if (position < tabs.size) {
            val view = tabs[position]
            // INVISIBLE hides the marker but keeps its space, so the tab width does not change.
            view.findViewById<View>(R.id.tab_is_new).visibility = if (isNewCount > 0) View.VISIBLE else View.INVISIBLE
        }
    }
}
