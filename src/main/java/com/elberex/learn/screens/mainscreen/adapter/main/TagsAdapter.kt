/*
 * Holds a flat list of tags for a presenter that is also a TagListener, giving each one a
 * TagHolder on a single layout.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.view.ViewGroup

import com.elberex.learn.R
import com.elberex.learn.data.beans.Tag
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.types.base.presenter.Presenter

class TagsAdapter<P>(presenter: P) : ListAdapter<P, Tag, TagHolder<P>>(presenter) where P : Presenter<*, *, *, *>, P : TagListener {

    private val items = mutableListOf<Tag>()

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: P): TagHolder<P> {
        return TagHolder(inflateView(parent, R.layout.item_tag), presenter)
    }

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    fun set(list: List<Tag>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Plain strings are wrapped with Tag.tag; like the other overload, it replaces all items and
     * rebinds everything.
     */
    fun set(list: Array<String>) {
        items.clear()
        items.addAll(list.map { Tag.tag(it) })
        notifyDataSetChanged()
    }

}
