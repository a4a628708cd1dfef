/*
 * Hides the right pane's container while the left list is empty and shows it again once items
 * appear, acting as the listener the dual-pane screen registers. The container is looked up in
 * bindView, so these calls do nothing before binding. Menus come from the left pane's view.
 */
package com.elberex.myteam.screens.tablet.material_answers

import android.view.View
import android.view.ViewGroup
import com.elberex.myteam.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.dualpane.DualPaneView
import com.elberex.screens.android.screen.list.OnEmptyListener
import com.elberex.screens.types.base.presenter.Presenter

class MaterialAnswersView: DualPaneView<MaterialAnswersPresenter>(),
    OnEmptyListener {

    private var rightContainer: ViewGroup? = null

    override fun bindView(view: View?) {
        super.bindView(view)

        rightContainer = (view?.findViewById<ViewGroup>(R.id.screen_right))
    }

    override fun onEmpty() {
        rightContainer?.visibility = View.GONE
    }

    override fun onNotEmpty() {
        rightContainer?.visibility = View.VISIBLE
    }

    override fun menuView(): AndroidView<out Presenter<*, *, *, *>> {
        val dualPaneScreen = (screen as MaterialAnswersScreen)
        return dualPaneScreen.left.view
    }
}
