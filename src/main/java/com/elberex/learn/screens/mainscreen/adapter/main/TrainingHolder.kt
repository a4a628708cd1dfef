/*
 * Binds one course row in the learning list. On each refresh it counts the course's non-empty
 * resources, attached materials and final test against what the user has viewed, passed or
 * completed. It then builds a percent, a score text and a two-slot status list from those counts
 * and passes them to a MaterialViewDs. Clicking the row reports the bound course's id and name to
 * the presenter. SCORM progress comes from parsing the stored JSON with Gson in getScormStatus.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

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
import com.elberex.core.view.StatusTextView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.learn.R
import com.elberex.learn.data.FinalTestSettingsProvider
import com.elberex.learn.data.beans.FullTrainingWithStatistic
import com.elberex.learn.data.db.tables.statistic.ScormStatistic
import com.elberex.learn.screens.mainscreen.LearnPresenter
import com.elberex.learn.services.api.dto.training.ScormDataDto
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.google.gson.Gson

class TrainingHolder(itemView: View, presenter: LearnPresenter) :
    ScreenViewHolder<FullTrainingWithStatistic, LearnPresenter>(itemView, presenter) {

    /**
     * Stub passed to the view as its error description, presumably shown when the course image is
     * missing or fails to load.
     */
    private val courseStub: ErrorDesc = ErrorDesc(R.color.stub, R.drawable.ic_material_stub)

    /**
     * Fetched once per holder from the application assembly; its settings are merged with each
     * course's own testSettings in refreshState.
     */
    private val settingsProvider: FinalTestSettingsProvider =
        BaseApp.getApplication().assembly.getInstance(FinalTestSettingsProvider::class.java)

    private val gson = Gson()

    init {
        itemView.setOnClickListener {
            // actualData is read at click time, so the listener attached once in init reports
            // whichever course is bound now, not the first one.
            val bean = actualData
            presenter.onLearnItemClick(bean.id, bean.name)
        }
    }


    override fun refreshState(training: FullTrainingWithStatistic) {

        val materialView = itemView.findViewById<MaterialViewDs>(R.id.material_view)

        val statusList = mutableListOf<StatusTextView.StatusMaterial>()

        // The first status slot only marks the course as new. The second slot, for pass, fail or
        // none, is filled further down.
        if (training.isNew) {
            statusList.add(StatusTextView.StatusMaterial.NEW)
        } else {
            statusList.add(StatusTextView.StatusMaterial.NONE)
        }

        // каждый непустой ресурс курса (ссылка, pdf, html, scorm) считается отдельным материалом
        var maxMaterials = if (!UrlBean.isEmpty(training.url)) 1 else 0
        if (!ApiFile.isEmpty(training.pdf)) {
            maxMaterials++
        }
        if (!ApiFile.isEmpty(training.html)) {
            maxMaterials++
        }
        if (!ApiFile.isEmpty(training.scorm)) {
            maxMaterials++
        }

        var currentMaterials = 0

        //курсы
        training.trainingStatistic?.let {
            if (it.link.viewed) {
                currentMaterials++
            }
            if (it.pdf.viewed) {
                currentMaterials++
            }
            if (it.html.viewed) {
                currentMaterials++
            }
        }

        //Scorm
        training.scormStatistic?.let {
            // SCORM counts as done only when the parsed status is exactly "passed". Empty data
            // yields "available", so it never counts.
            if (getScormStatus(it) == "passed") {
                currentMaterials++
            }
        }

        //материалы
        for (material in training.materials) {
            // Each attached material adds one to the total. It counts as done when its statistic's
            // userDuration reaches duration minus one, for example 119 or more for a duration of
            // 120. A material with no matching statistic stays undone.
            maxMaterials++
            val materialStatistic = training.materialsStatistic.firstOrNull { it.id == material.id }
            if (materialStatistic != null && materialStatistic.userDuration >= material.duration - 1) {
                currentMaterials++
            }
        }

        var userScore = 0
        var maxScores = 0
        // User points are summed from the interaction statistics, while the maximum is summed from
        // the interactions themselves.
        for (interactionStatistic in training.interactionStatistic) {
            userScore += interactionStatistic.userScores
        }

        for (interaction in training.interactions) {
            maxScores += interaction.scores
        }

        // The final test's maximum is points per question times the question count, for example 5
        // × 10 = 50. The test also counts as one material, done only when completed equals 1.
        if (training.finalTest != null) {
            userScore += training.finalTestStatistic.userScores
            maxScores += training.finalTest.scores * training.finalTest.questions.size
            if (training.finalTestStatistic.completed == 1) {
                currentMaterials++
            }
            maxMaterials++
        }

        //если есть итоговый тест, при этом попытки уже сделаны
        if (training.finalTest != null && training.finalTestStatistic.currentTurn > 0) {

            if (training.isPassed()) {
                statusList.add(StatusTextView.StatusMaterial.SUCCESS)
            } else {
                statusList.add(StatusTextView.StatusMaterial.FAILURE)
            }
        } else if (currentMaterials == maxMaterials && currentMaterials > 0) {
            statusList.add(StatusTextView.StatusMaterial.SUCCESS)
        } else {
            statusList.add(StatusTextView.StatusMaterial.NONE)
        }

        if (statusList.size < 2) {
            statusList.add(StatusTextView.StatusMaterial.NONE)
        }
        val mergeSettings = settingsProvider.settings.merge(training.testSettings)

        // Null parts are dropped and the rest are joined with " · ". The percent is truncated, so
        // 2 of 3 shows "66%". The points text is hidden when there is no maximum or when the
        // merged resultValue is 3.
        val teaser = listOf(
            if (maxMaterials > 0) {
                "${(currentMaterials.toFloat() / maxMaterials * 100).toInt()}%"
            } else {
                null
            },
            if (maxScores > 0 && mergeSettings.resultValue != 3) {
                quantityString(
                    R.plurals.common_d_from_d_points_text,
                    maxScores,
                    userScore,
                    maxScores
                )
            } else {
                null
            },
            if (training.isRating) {
                string(R.string.common_rating_in_rating_text)
            } else {
                null
            }
        ).filterNotNull().joinToString(" · ")

        // Progress is null when the course has nothing countable, which matches the missing
        // percent in the teaser.
        val materialData = MaterialDataDs(
            training.name,
            "",
            teaser,
            statusList,
            userScore,
            maxScores,
            MaterialDataTypeDs.COURSE,
            if (maxMaterials > 0) MaterialProgress(currentMaterials, maxMaterials) else null
        )

        materialView.setMaterial(materialData)
        materialView.setErrorDesc(courseStub)

        materialView.setImage(training.image)
    }


    /**
     * Returns "available" for null or empty data. Otherwise it returns the status field of the
     * JSON parsed as ScormDataDto, and a malformed string makes Gson throw.
     */
    fun getScormStatus(scormStatistic: ScormStatistic): String {
        val status = if (scormStatistic.data.isNullOrEmpty()) {
            "available"
        } else {
            val scormData = gson.fromJson(scormStatistic.data, ScormDataDto::class.java)
            scormData.status
        }
        return status
    }

}
