package com.elberex.learn.screens.materials.tablet

import com.elberex.learn.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.android.screen.dualpane.DualPaneView

class MaterialsAndroidTabletView : DualPaneView<MaterialsAndroidTabletPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.screen_tablet
    }

    /**
     * Get view of the right pane (menus and content are in different panes)
     */
    override fun menuView(): AndroidView<*> {
        // The cast assumes this view is always hosted by a DualPaneScreen; any other screen throws
        // ClassCastException here.
        return (screen as DualPaneScreen<*, *, *, *, *>).right.view
    }

}
