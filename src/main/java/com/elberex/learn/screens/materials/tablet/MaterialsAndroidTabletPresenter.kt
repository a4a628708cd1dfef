/*
 * Tablet materials presenter taking SectionArguments; it declares no members, so all its behavior
 * comes from DualPanePresenter.
 */
package com.elberex.learn.screens.materials.tablet

import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.screens.materials.MaterialsInteractor
import com.elberex.learn.screens.materials.SectionArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import javax.inject.Inject

class MaterialsAndroidTabletPresenter @Inject constructor() :
        DualPanePresenter<LearnAndroidRouter, MaterialsAndroidTabletView, MaterialsInteractor, SectionArguments>()
