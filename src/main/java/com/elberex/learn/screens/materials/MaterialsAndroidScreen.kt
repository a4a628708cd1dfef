/*
 * Wires the materials presenter, Android view and interactor into one screen created by dependency
 * injection, typed to LearnAndroidRouter and MaterialArguments.
 */
package com.elberex.learn.screens.materials

import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class MaterialsAndroidScreen @Inject constructor(
        presenter: MaterialsPresenter,
        view: MaterialsAndroidView<MaterialsPresenter>,
        interactor: MaterialsInteractor) : Screen<LearnAndroidRouter, MaterialsPresenter,
        MaterialsAndroidView<MaterialsPresenter>, MaterialsInteractor, MaterialArguments>(
        presenter, view, interactor){
}
