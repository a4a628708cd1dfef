/*
 * init must run before show, which reads the lateinit rootAdapter, and the caller sets
 * rootAdapter.onClickListener to learn which position was tapped. show builds a new list and popup
 * each time, as wide as the anchor, and keeps the popup so dismiss can close it.
 */
package com.elberex.core.screens.personal_data.holders

import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.screens.personal_data.data.requests.personal_data.AvailableValueDto

/**
 * A popup list of a select question's options, shown under the field. Each row is the given
 * layout with the option's name in its text view.
 */
class AdapterModelMulti(private val items: List<AvailableValueDto>,
                        val title: String,
                        @LayoutRes private val itemLayout: Int) {
    lateinit var rootAdapter: RootAdapter
    private var popup: PopupWindow? = null

    fun init() {
        rootAdapter = RootAdapter()
    }

    fun show(anchor: View?) {
        // A null anchor shows nothing.
        anchor ?: return
        val list = RecyclerView(anchor.context).apply {
            layoutManager = LinearLayoutManager(anchor.context)
            adapter = rootAdapter
        }
        // Each call replaces popup, so dismiss reaches only the latest window; the true argument
        // makes it focusable.
        popup = PopupWindow(list, anchor.width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            showAsDropDown(anchor)
        }
    }

    fun dismiss() {
        popup?.dismiss()
    }

    inner class RootAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Gets the position of the tapped option.
         */
        var onClickListener: ((Int) -> Unit)? = null

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.text).text = items[position].name
            // adapterPosition is read at tap time, so it stays right after rows shift; with no
            // listener set, a tap does nothing.
            holder.itemView.setOnClickListener { onClickListener?.invoke(holder.adapterPosition) }
        }
    }
}
