/*
 * A PagerAdapter over a fixed list of screens, where each page is the root view of one screen.
 * lastPosition remembers the selected screen so that selecting another sends hided to the old one
 * and showed to the new one. showed and hided forward to the remembered screen.
 */
package com.elberex.core.screens

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.elberex.screens.Screen

class AndroidViewPager(
    private val views: ArrayList<out Screen<*, *, *, *, *>>
) : PagerAdapter() {
    private var lastPosition = 0

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views[position].view.root)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val v = views[position].view.root
        container.addView(v)
        return v
    }

    /**
     * instantiateItem returns the root view itself as the page key, so an equality check is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = views.size

    override fun getPageTitle(position: Int): CharSequence? =
            views[position].view.title

    fun select(clazz: Class<out Screen<*, *, *, *, *>>) {
        select(views.indexOfFirst {
            it::class.java == clazz
        })
    }

    /**
     * hided goes to the old screen before lastPosition moves, so the two screens never swap roles.
     */
    fun select(position: Int) {
        views[lastPosition].hided()
        lastPosition = position
        views[position].showed()
    }

    fun showed() = views[lastPosition].showed()

    fun hided() = views[lastPosition].hided()
}
