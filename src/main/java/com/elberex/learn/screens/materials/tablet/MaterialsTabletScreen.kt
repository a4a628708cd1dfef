/*
 * Builds the tablet materials screen as two panes, with MaterialsAndroidScreen on the left and
 * InteractionsAndroidScreen on the right, from an injected presenter, view and interactor.
 */
package com.elberex.learn.screens.materials.tablet

import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.screens.materials.InteractionsAndroidScreen
import com.elberex.learn.screens.materials.MaterialsAndroidScreen
import com.elberex.learn.screens.materials.MaterialsInteractor
import com.elberex.learn.screens.materials.SectionArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import javax.inject.Inject

class MaterialsTabletScreen @Inject constructor(
        presenter: MaterialsAndroidTabletPresenter,
        view: MaterialsAndroidTabletView,
        interactor: MaterialsInteractor
) : DualPaneScreen<LearnAndroidRouter, MaterialsAndroidTabletPresenter, MaterialsAndroidTabletView,
        MaterialsInteractor, SectionArguments>(presenter, view, interactor) {

    /**
     * The section arguments go to the base screen and to the left pane, while the right pane is
     * given null arguments each time new arguments arrive.
     */
    override fun setArguments(args: SectionArguments) {
        super.setArguments(args)
        setArgumentsToLeft(args)
        setArgumentsToRight(null)
    }

    override fun getLeftScreenClass(): Class<MaterialsAndroidScreen> {
        return MaterialsAndroidScreen::class.java
    }

    override fun getRightScreenClass(): Class<InteractionsAndroidScreen> {
        return InteractionsAndroidScreen::class.java
    }
}
