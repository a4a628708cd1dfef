/*
 * Shows a fixed array of prebuilt views as pages, where each page's key object is the view itself,
 * attached to the container when instantiated and titled by position.
 */
package com.elberex.profile.screens.profile

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.string

class ProfilePager(private val views: Array<View>): PagerAdapter() {

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison works because instantiateItem returns the view as its own key
        // object.
        return view==obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = views[position]
        container.addView(view)
        return view
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Position 0 gets the progress title and every other position the data tab title; reads
        // the first view's context, so the array must not be empty.
        return views[0].context.string(when (position) {
            0 -> {
                R.string.profile_progress_text
            }
            else -> {
                R.string.profile_data_tab
            }
        })
    }
}
