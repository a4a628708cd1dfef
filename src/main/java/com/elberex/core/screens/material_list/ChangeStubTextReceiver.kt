package com.elberex.core.screens.material_list

import android.widget.TextView
import com.elberex.core.R

/**
 * Sets the text of an empty material list's stub to match the one type the filter shows.
 */
class ChangeStubTextReceiver(private val stubText: TextView) {
    fun setEmptyTrainingsStubText() = stubText.setText(R.string.common_empty_trainings_stub_text)

    fun setEmptyTestsStubText() = stubText.setText(R.string.common_empty_tests_stub_text)

    fun setEmptySurveyStubText() = stubText.setText(R.string.common_empty_surveys_stub_text)

    fun setEmptyMaterialsStubText() = stubText.setText(R.string.common_empty_materials_stub_text)
}
