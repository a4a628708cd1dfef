/*
 * Shows the closing thanks layout as a transparent screen, with both the toolbar navigation and
 * the button routing to the presenter's close handler.
 */
package com.elberex.core.screens.personal_data

import android.view.View

import com.elberex.core.R
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.ElberexToolbar

class PersonalDataResultView : CommonPersonalDataView<PersonalDataResultPresenter>() {
    override fun getLayoutId(): Int {
       return R.layout.screen_personal_data_thanks
    }

    override fun isTransparent() = true

    override fun bindView(view: View) {
        view.findViewById<ElberexToolbar>(R.id.custom_toolbar).setNavigationOnClickListener {
            presenter.onCloseClick()
        }
        view.findViewById<ElberexToolbar>(R.id.custom_toolbar).setTitle(R.string.common_form_screen_title_text)
        // Both exits call the same onCloseClick, so they behave the same way.
        view.findViewById<ElberexButton>(R.id.button).setOnClickListener {
            presenter.onCloseClick()
        }
    }

}
