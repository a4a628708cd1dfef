/*
 * Assembles the personal data screen from its injected presenter, view and interactor, and
 * receives activity results.
 */
package com.elberex.core.screens.personal_data

import android.content.Intent

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.OnActivityResultListener

import javax.inject.Inject

class PersonalDataScreen @Inject constructor(presenter: PersonalDataPresenter, view: PersonalDataView, interactor: PersonalDataInteractor) : Screen<BaseRouter, PersonalDataPresenter, PersonalDataView, PersonalDataInteractor, ScreenArguments>(presenter, view, interactor),
        OnActivityResultListener {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes results to the view unchanged, and the screen itself does not inspect the request
        // or result codes.
        view.onActivityResult(requestCode, resultCode, data)
    }
}
