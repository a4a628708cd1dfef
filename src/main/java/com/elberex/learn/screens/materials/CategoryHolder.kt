/*
 * Binds a category header row. The data is typed as Any so the holder fits a mixed list; anything
 * other than a CategoryItem leaves the views untouched.
 */
package com.elberex.learn.screens.materials

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.learn.R
import com.elberex.learn.data.beans.CategoryItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class CategoryHolder<P : AbstractMaterialsPresenter<P>>(val view: View, presenter: P) : ScreenViewHolder<Any, P>(view, presenter) {

    override fun refreshState(actualData: Any?) {
        if (actualData is CategoryItem) {

            val tvCategory = view.findViewById<TextView>(R.id.category_title)
            tvCategory.text = actualData.name
            val groupInfo = view.findViewById<ImageView>(R.id.category_info)
            // The info icon appears only when the category has non-empty tooltip text.
            groupInfo.visibility = if (actualData.tooltipText.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

}
