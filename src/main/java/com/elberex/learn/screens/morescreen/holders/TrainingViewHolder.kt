/*
 * Binds a LearnItem's training to a MaterialViewDs card. It counts the required materials and how
 * many the user has completed, and it sums earned and maximum points from interactions and the
 * final test. It then picks two status badges and builds a progress line. SCORM completion is read
 * by parsing the stored JSON with Gson. App-wide final-test settings merged with the training's
 * own decide whether points are shown, and a click on the card passes the training id to
 * MorePresenter.
 */
package com.elberex.learn.screens.morescreen.holders

import android.view.View
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.app.BaseApp
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.MaterialDataTypeDs
import com.elberex.core.data.MaterialProgress
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.beans.UrlBean
import com.elberex.core.view.MaterialViewDs
import com.elberex.core.view.StatusTextView.StatusMaterial
import com.elberex.core.view.image.ErrorDesc
import com.elberex.learn.R
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.beans.LearnItem
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.learn.screens.morescreen.MorePresenter
import com.elberex.learn.services.api.dto.training.ScormDataDto
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.google.gson.Gson

/**
 * ViewHolder to display information about training
 */
class TrainingViewHolder(itemView: View, presenter: MorePresenter) : ScreenViewHolder<LearnItem, MorePresenter>(itemView, presenter) {

    private val courseStub = ErrorDesc(R.color.stub, R.drawable.ic_material_stub)

    /**
     * The provider is fetched from the application assembly when the holder is constructed, not
     * injected.
     */
    private val settingsProvider = BaseApp.getApplication().assembly
            .getInstance(FinalTestSettingsProvider::class.java)

    private val gson = Gson()

    init {
        // actualData is read at click time, so a click acts on the item bound last; nothing
        // happens if that item has no training.
        itemView.setOnClickListener {
            actualData?.training?.let { training -> presenter.onLearnItemClick(training.id) }
        }
    }

    override fun refreshState(trainingItem: LearnItem) {
        // An item without a training returns early and leaves the previous binding on screen.
        val training = trainingItem.training ?: return

        val materialView = itemView.findViewById<MaterialViewDs>(R.id.material_view)

        val statuses = ArrayList<StatusMaterial>()

        // The first badge slot is always filled, with either NEW or NONE.
        if (training.isNew) {
            statuses.add(StatusMaterial.NEW)
        } else {
            statuses.add(StatusMaterial.NONE)
        }

        // priorVal counts required items and curVal counts those completed; both feed the
        // percentage and MaterialProgress.
        var priorVal = 0
        var curVal = 0

        // Each non-empty link, PDF, HTML or SCORM file adds one required item.
        if (!UrlBean.isEmpty(training.url)) {
            priorVal += 1
        }

        if (!ApiFile.isEmpty(training.pdf)) {
            priorVal += 1
        }

        if (!ApiFile.isEmpty(training.html)) {
            priorVal += 1
        }

        if (!ApiFile.isEmpty(training.scorm)) {
            priorVal += 1
        }

        // Viewed flags count only when statistics exist. SCORM counts only when its JSON status is
        // "passed".
        if (training.trainingStatistic != null) {
            if (training.trainingStatistic.link.viewed) curVal += 1
            if (training.trainingStatistic.pdf.viewed) curVal += 1
            if (training.trainingStatistic.html.viewed) curVal += 1
        }

        if (training.scormStatistic != null && getScormStatus(training.scormStatistic) == "passed") curVal++

        for (material in training.materials) {
            priorVal += 1

            val materialStatistic = training.materialsStatistic.firstOrNull { it.id == material.id }

            // A material counts as done only if it has statistics and userDuration is at least
            // duration − 1, so a 60-unit material needs 59. With no statistics the let yields
            // null, which is != false, so the material is skipped.
            if (materialStatistic?.let { it.userDuration < material.duration - 1 } != false) continue

            curVal += 1
        }

        var cur = 0
        for (interactionStatistic in training.interactionStatistic) {
            cur += interactionStatistic.userScores
        }

        var all = 0

        for (interaction in training.interactions) {
            all += interaction.scores
        }

        // The final-test maximum is points per question times the question count, so 2 × 10 gives
        // 20. The test itself is one more required item, which is done when completed == 1.
        if (training.finalTest != null) {
            cur += training.finalTestStatistic.userScores
            all += training.finalTest!!.scores * training.finalTest!!.questions.size
            if (training.finalTestStatistic.completed == 1) curVal += 1
            priorVal += 1
        }

        // Once the final test has been attempted, the second badge follows isPassed. Otherwise
        // SUCCESS needs every counted item done and at least one item, so a training with nothing
        // counted gets NONE.
        if (training.finalTest != null && training.finalTestStatistic.currentTurn > 0) {
            if (training.isPassed) statuses.add(StatusMaterial.SUCCESS)
            else statuses.add(StatusMaterial.FAILURE)
        } else {
            if (curVal == priorVal && curVal > 0) statuses.add(StatusMaterial.SUCCESS)
            else statuses.add(StatusMaterial.NONE)
        }

        if (statuses.size < 2) statuses.add(StatusMaterial.NONE)

        val testSettings = settingsProvider.settings.merge(training.testSettings)

        // Parts are joined with " · ", and missing parts are dropped. The percentage truncates, so
        // 2 of 3 gives "66%". Points are omitted when there are none or when the merged
        // resultValue is 3.
        val progress = listOf(
                if (priorVal > 0) "${(curVal.toFloat() / priorVal * 100).toInt()}%" else null,
                if (all > 0 && testSettings.resultValue != 3)
                    quantityString(R.plurals.common_d_from_d_points_text, all, cur, all)
                else null,
                if (training.isRating) string(R.string.common_rating_in_rating_text) else null
        ).filterNotNull().joinToString(" · ")

        materialView.setMaterial(MaterialDataDs(
                training.name,
                "",
                progress,
                statuses,
                cur,
                all,
                MaterialDataTypeDs.COURSE,
                if(priorVal > 0) MaterialProgress(curVal, priorVal) else null
        ))
        materialView.setErrorDesc(courseStub)
        materialView.setImage(training.image)
    }

    /**
     * Get scorm status from scorm's data json
     *
     * @param scormStatistic data about user progress in this course
     */
    fun getScormStatus(scormStatistic: ScormStatistic): String {
        // Null or empty data yields "available" without parsing; otherwise the status field of the
        // parsed ScormDataDto is returned.
        return if (scormStatistic.data.isNullOrEmpty()) "available"
        else gson.fromJson(scormStatistic.data, ScormDataDto::class.java).status
    }
}
