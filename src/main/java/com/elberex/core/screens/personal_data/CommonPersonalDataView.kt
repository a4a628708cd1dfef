/*
 * Wraps the screen's own view inside a shared container layout: the container is inflated, the
 * base view is initialised, and the base root is placed in the container's content frame. Once
 * that is done, the container replaces the base root as the view returned and attached to hosts.
 */
package com.elberex.core.screens.personal_data

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter

abstract class CommonPersonalDataView<PRESENTER : Presenter<*, *, *, *>> : AndroidView<PRESENTER>() {
    private var root: ViewGroup? = null

    override fun initAndroidView(container: ViewGroup?, progress: View?, activity: Activity?) {
        val group = LayoutInflater.from(activity).inflate(R.layout.screen_common_personal_data_container, container, false) as ViewGroup
        super.initAndroidView(container, progress, activity)
        group.findViewById<FrameLayout>(R.id.content).addView(super.getRoot())
        root = group
    }

    override fun getRoot(): View {
        return root?:super.getRoot()
    }

    override fun addToContainer(container: ViewGroup) {
        (root?.parent as? ViewGroup)?.removeView(root)
        container.addView(root)
    }
}
