/*
 * Supplies the Learn module's localized UI strings from the injected Context. Each property is a
 * getter that looks up its resource on every access rather than storing it. The values therefore
 * always come from the context's current resources.
 */
package com.elberex.learn.services

import android.content.Context

import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.learn.R

import javax.inject.Inject

class LearnResourceManager @Inject constructor(val context: Context) {

    val pdfDefault
        get() = context.getString(R.string.learn_course_pdf_document_text)

    val linkDefault
        get() = context.getString(R.string.learn_course_hyperlink_text)

    val linkBtnDefault
        get() = context.getString(R.string.learn_course_go_to_link_button)

    val docsTitle
        get() = context.getString(R.string.learn_course_documents_title_text)

    val linksTitle
        get() = context.getString(R.string.learn_course_links_title_text)

    val htmlTitle
        get() = context.getString(R.string.learn_course_interactive_presentations_title_text)

    val fintestTitle
        get() = context.getString(R.string.learn_course_knowledge_check_text)

    val fintestName
        get() = context.getString(R.string.learn_fin_test_button)

    val lockedMaterialText
        get() = context.getString(R.string.learn_course_no_access_complete_previous_material_error_text)

    val materialsSectionText
        get() = context.getString(R.string.learn_course_video_with_additional_materials_text)

    /**
     * size is passed twice together with a plurals resource, so one number both selects the plural
     * form and supplies the shown count.
     */
    fun getMaterialsCountString(size: Int): String {
        return quantityString(context, R.plurals.common_d_materials_text_caps, size, size)
    }

    /**
     * Unlike the getters above, these two go through the core string helper instead of calling
     * context.getString directly.
     */
    val scormSectionTitle: String
        get() = string(context, R.string.learn_course_digital_course_text)

    val htmlSectionTitle: String
        get() = string(context, R.string.learn_course_interactive_presentation_text)
}
