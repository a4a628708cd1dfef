/*
 * Looks up the two localized strings used for open-question answers, taking the application
 * Context from the app's assembly when the provider is constructed.
 */
package com.elberex.attestation.views

import android.content.Context
import com.elberex.attestation.R
import com.elberex.core.app.BaseApp
import com.elberex.core.string

class AttestationStringResourceProvider {

	private val context: Context = BaseApp.getApplication().getAssembly().getInstance(Context::class.java)

	fun getOpenQuestionHint() = context.string(R.string.tests_your_answer_placeholder_text)

	fun getOpenQuestionDescription() = context.string(R.string.tests_more_points_for_open_question_hint_text)

}
