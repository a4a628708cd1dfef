/*
 * Binds one material list row (test, survey or training) from a MaterialListBean to a
 * MaterialViewDs. refreshState derives four things from the bean: an info line, two status badges,
 * a data type, and a placeholder color and icon. It then pushes them into the view. Selection
 * state comes from the presenter on every bind, and a click hands the currently bound bean back to
 * the presenter. Data that is not a MaterialListBean is ignored by refreshState.
 */
package com.elberex.core.screens.material_list

import android.support.annotation.StringRes
import android.view.View
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.MaterialDataTypeDs
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.quantityString
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.MaterialViewDs
import com.elberex.core.view.StatusTextView
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder
import com.elberex.core.view.image.ErrorDesc

class MaterialHolderDs<PRESENTER : MaterialCommonListPresenter<*, *, *, *>>
(itemView: View, presenter: PRESENTER, private val showScores: Boolean) : ExpandableViewHolder<PRESENTER>(itemView, presenter) {

    private val formatter: ElberexTimeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

    init {
        itemView.setOnClickListener {
            // Relies on the row having been bound with a MaterialListBean; any other bound value
            // makes this cast throw.
            presenter.onMaterialClick(actualData as MaterialListBean)
        }
    }

    override fun refreshState(actualData: Any) {
        if (actualData is MaterialListBean) {
            // Set on every bind so that a reused row reflects the presenter's current selection
            // rather than that of earlier data.
            itemView.isSelected = (presenter as MaterialCommonListPresenter<*, *, *, *>).isMaterialSelected(actualData)
            val info = ArrayList<String>()
            // Every matched branch below overwrites this value, so TESTS remains only for a type
            // none of them matches.
            var dataType = MaterialDataTypeDs.TESTS
            when (actualData.type) {
                ResultType.Test -> {
                    // While a test is under check, the attempts and points text is replaced by a
                    // single "under check" entry.
                    if (actualData.isChecking)
                        info.add(itemView.context.getString(R.string.common_test_results_under_check_text))
                    else {
                        // The plural form is chosen by the total number of turns. For example,
                        // currentTurn 1 and turns 3 format with arguments (1, 3) and quantity 3.
                        info.add(quantityString(R.plurals.common_d_from_d_attempts_text,
                                actualData.turns, actualData.currentTurn, actualData.turns))
                        // Points appear only when the holder was built with showScores and the
                        // test has a positive maximum score.
                        if (showScores && actualData.maxScores > 0) {
                            info.add(quantityString(R.plurals.common_d_from_d_points_text,
                                    actualData.maxScores, actualData.userScore, actualData.maxScores))
                        }
                    }
                    dataType = MaterialDataTypeDs.TESTS
                }
                ResultType.Survey -> {
                    // Survey info is only the question count, taken from turns.
                    info.add(quantityString(R.plurals.common_details_question_count,
                            actualData.turns, actualData.turns))
                    dataType = MaterialDataTypeDs.SURVEY
                }
                // Training rows get no info text, so the joined info line stays empty.
                ResultType.Training -> {
                    dataType = MaterialDataTypeDs.COURSE
                }
            }

            // Exactly two badges are always added: the first marks novelty, the second the
            // outcome.
            val types = ArrayList<StatusTextView.StatusMaterial>()
            when {
                // isNew takes priority over hasNewResults; a material that is both shows only NEW.
                actualData.isNew -> types.add(StatusTextView.StatusMaterial.NEW)
                actualData.hasNewResults -> types.add(StatusTextView.StatusMaterial.PROCESSED)
                else -> types.add(StatusTextView.StatusMaterial.NONE)
            }


            when {
                // Unavailability or checking suppresses the outcome badge even when the status is
                // FAILED or PASSED.
                actualData.status == MaterialStatus.NOT_PASSED_YET || !actualData.isAvailable || actualData.isChecking -> {
                    types.add(StatusTextView.StatusMaterial.NONE)
                }
                actualData.status == MaterialStatus.FAILED -> {
                    types.add(StatusTextView.StatusMaterial.FAILURE)
                }
                actualData.status == MaterialStatus.PASSED -> {
                    types.add(StatusTextView.StatusMaterial.SUCCESS)
                }
            }
            // A null name becomes empty. The info entries are joined with " · ", so two entries
            // read "A · B", one entry stands alone, and an empty list gives empty text.
            val material = MaterialDataDs(actualData.name ?: "", "",
                    info.joinToString(" · "), types, 0, 0, dataType)

            itemView.findViewById<MaterialViewDs>(R.id.material_view).setMaterial(material)

            var errorDesc: ErrorDesc

            // This when covers all three statuses; the color is used only for the test and survey
            // icons below.
            val color = when (actualData.status) {
                MaterialStatus.NOT_PASSED_YET -> R.color.secondary
                MaterialStatus.FAILED -> R.color.wrong
                MaterialStatus.PASSED -> R.color.correct
            }

            // Checks run in order: locked beats checking, and both beat the type icons. Training
            // and any other type fall to the stub color and drawable.
            errorDesc = when {
                !actualData.isAvailable -> ErrorDesc(R.color.stub, R.drawable.ic_lock_with_padding)
                actualData.isChecking -> ErrorDesc(R.color.stub, R.drawable.ic_checking_with_padding)
                actualData.type == ResultType.Test -> ErrorDesc(color, R.drawable.ic_test_with_padding)
                actualData.type == ResultType.Survey -> ErrorDesc(color, R.drawable.ic_interview_with_padding)
                else -> ErrorDesc(R.color.stub, R.drawable.ic_material_stub)
            }

            itemView.findViewById<MaterialViewDs>(R.id.material_view).setErrorDesc(errorDesc)
            itemView.findViewById<MaterialViewDs>(R.id.material_view).setImage(null)
        }
    }

    /**
     * Resolves a string resource through the item view's context.
     */
    fun getString(@StringRes res: Int): String = itemView.context.getString(res)
}
