/*
 * Shows a see-through overlay with award and warn actions, and passes each tap to FabsPresenter,
 * which decides where to go. bindView sets up the listeners and starts the opening animations in
 * the same pass, so the animations play each time the view is bound.
 */
package com.elberex.myteam.screens.fabs

import android.support.design.widget.FloatingActionButton
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.elberex.myteam.R
import com.elberex.screens.android.screen.base.AndroidView

class FabsAndroidView : AndroidView<FabsPresenter>() {

    /**
     * The award and warn rows each use their own animation resource, while both icons share a
     * single icon animation.
     */
    override fun bindView(view: View) {
        view.findViewById<ImageView>(R.id.award).setOnClickListener {
            presenter.onAwardClick()
        }

        view.findViewById<ImageView>(R.id.warn).setOnClickListener {
            presenter.onWarnClick()
        }

        view.findViewById<FloatingActionButton>(R.id.close).setOnClickListener {
            presenter.onCloseClick()
        }

        // Tapping the container behind the buttons closes the overlay, the same as the close
        // button does.
        view.findViewById<FrameLayout>(R.id.fabs_container).setOnClickListener {
            presenter.onCloseClick()
        }

        (view.findViewById(R.id.award_layout) as LinearLayout).startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.anim_fab_assign)
        )
        (view.findViewById(R.id.warn_layout) as LinearLayout).startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.anim_fab_warn)
        )
        (view.findViewById(R.id.award) as ImageView).startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.anim_fab_icon)
        )
        (view.findViewById(R.id.warn) as ImageView).startAnimation(
                AnimationUtils.loadAnimation(activity, R.anim.anim_fab_icon)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_fabs
    }

    /**
     * Always returns true, so the base AndroidView treats this screen as transparent.
     */
    override fun isTransparent(): Boolean {
        return true
    }
}
