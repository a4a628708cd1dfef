/*
 * Empty view for the wrapper screen, with layout id 0 and a bindView that binds nothing.
 */
package com.elberex.attestation.screens.competencies.competenies_details

import android.view.View
import com.elberex.screens.android.screen.base.AndroidView

class CompetenciesDetailsWrapperView : AndroidView<CompetenciesDetailsWrapperPresenter>() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun bindView(view: View?) {}
}
