/*
 * A pager adapter whose screens can be replaced at runtime through setItems. It keeps the selected
 * position to pass showed and hided to the current screen. Every lookup uses count checks and
 * getOrNull, so an empty list or a stale position does nothing instead of throwing. Combined with
 * POSITION_NONE, each notifyDataSetChanged makes the ViewPager drop and re-instantiate its pages.
 */
package com.elberex.core.screens

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.elberex.screens.Screen

open class InfinityPagerAdapter : PagerAdapter() {
    private var lastPosition = 0
    private val views: MutableList<Screen<*, *, *, *, *>> = ArrayList()

    /**
     * lastPosition is not reset here, so after a shorter list arrives getCurrentItem can return
     * null until select is called.
     */
    fun setItems(screens: List<Screen<*, *, *, *, *>>) {
        views.clear()
        views.addAll(screens)
        notifyDataSetChanged()
    }

    /**
     * Returns null when the list is empty or lastPosition is past the end, for example position 3
     * after setItems with two screens.
     */
    fun getCurrentItem(): Screen<*, *, *, *, *>? {
        return if (count > 0) views.getOrNull(lastPosition) else null
    }

    /**
     * A position beyond the current list, such as a page left over from a longer list, is ignored
     * rather than throwing.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        views.getOrNull(position)?.let {
            container.removeView(it.view.root)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val v = views[position].view.root
        container.addView(v)
        return v
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = views.size

    // Pages are always rebuilt after the item list changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? =
            views[position].view.title

    fun select(clazz: Class<out Screen<*, *, *, *, *>>) {
        select(views.indexOfFirst {
            it::class.java == clazz
        })
    }

    /**
     * On an empty list nothing changes. A position with no screen, such as -1 from select(clazz)
     * with no match, is stored but shows nothing.
     */
    fun select(position: Int) {
        if (count > 0) {
            views.getOrNull(lastPosition)?.hided()
            lastPosition = position
            views.getOrNull(lastPosition)?.showed()
        }
    }

    fun showed() {
        if (count > 0) {
            views.getOrNull(lastPosition)?.showed()
        }
    }

    fun hided() {
        if (count > 0) {
            views.getOrNull(lastPosition)?.hided()
        }
    }

}
