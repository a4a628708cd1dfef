/*
 * Lists tags in a left-aligned flow layout, with closing behavior set by tablet mode. On tablets
 * the screen is transparent and closes through its close button or a click on its root view. On
 * phones the toolbar back icon becomes a close icon once shown. The presenter pushes tags in
 * through showTags, and the adapter reports clicks to the presenter.
 */
package com.elberex.learn.screens.tags

import android.support.v7.app.ActionBar
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.ElberexListView
import com.elberex.learn.R
import com.elberex.learn.data.beans.Tag
import com.elberex.learn.screens.mainscreen.adapter.main.TagsAdapter
import com.elberex.screens.android.view.ToolbarController
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import javax.inject.Inject

class TagsView @Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val toolbarController: ToolbarController
) : ElberexListView<TagsPresenter, TagsAdapter<TagsPresenter>>() {


    override fun getTitle(): String = activity.getString(R.string.common_tags_title_text)

    override fun createAdapter(): TagsAdapter<TagsPresenter> {
        return TagsAdapter(presenter)
    }

    override fun setActionBar(actionBar: ActionBar?) {
        super.setActionBar(actionBar)
        // The controller keeps this action bar, which showed() later changes on phones.
        toolbarController.setActionBar(actionBar)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        if (isTablet) {
            view.findViewById<ImageView>(R.id.close_button).setOnClickListener { presenter.onBackPressed() }
            // Any click reaching the root view also closes the screen.
            view.setOnClickListener { presenter.onBackPressed() }
        }
    }

    override fun showed() {
        super.showed()
        if (!isTablet) {
            toolbarController.setBackIconToClose()
        }
    }

    override fun isTransparent(): Boolean {
        return isTablet
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_tags
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val manager = FlowLayoutManager()
        manager.alignment = Alignment.LEFT
        // Lets the layout manager take part in wrap_content measuring of the RecyclerView.
        manager.isAutoMeasureEnabled = true
        return manager
    }

    fun showTags(tags: List<Tag>) {
        adapter.set(tags)
    }
}
