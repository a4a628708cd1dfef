/*
 * Assembles the interactions presenter, a materials view typed to it and the shared
 * MaterialsInteractor into one screen routed by LearnAndroidRouter and configured with
 * MaterialArguments.
 */
package com.elberex.learn.screens.materials

import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class InteractionsAndroidScreen @Inject constructor(presenter: InteractionsPresenter,
                                                  view: MaterialsAndroidView<InteractionsPresenter>,
                                                  interactor: MaterialsInteractor)

    : Screen<LearnAndroidRouter, InteractionsPresenter, MaterialsAndroidView<InteractionsPresenter>,
        MaterialsInteractor, MaterialArguments>(presenter, view, interactor)
