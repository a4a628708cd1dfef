/*
 * Supplies the fixed list of localized contact subjects that a user can pick from.
 */
package com.elberex.message_chat.data

import android.content.Context
import com.elberex.message_chat.R
import javax.inject.Inject

class SupportSubjectProvider @Inject constructor(private val context: Context) {
    fun get(): Array<String> {
        // The order is fixed as support, other, bug report, new feature, then suggested
        // improvement, so index 0 is always the support subject.
        return arrayOf(
                context.getString(R.string.messages_subject_support_text),
                context.getString(R.string.messages_subject_other_text),
                context.getString(R.string.messages_subject_report_bug_text),
                context.getString(R.string.messages_subject_new_feature_text),
                context.getString(R.string.messages_subject_suggest_improvement_text)
        )
    }
}
