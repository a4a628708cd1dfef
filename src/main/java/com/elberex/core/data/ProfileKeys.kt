/*
 * Supplies localized profile labels, each resolved from a string resource through the injected
 * context.
 */
package com.elberex.core.data

import android.content.Context

import com.elberex.core.R
import com.elberex.core.string

import javax.inject.Inject

class ProfileKeys @Inject constructor(private val context: Context) {
    /**
     * Each property calls context.string on every access instead of caching a value.
     */
    val manager: String
        get() = context.string(R.string.profile_manager_title_text)

    val initials: String
        get() = context.string(R.string.profile_initials_text)

    val lastActivity: String
        get() = context.string(R.string.common_last_active_s_at_s_text)

    val email: String
        get() = context.string(R.string.profile_email_text)

    val phone: String
        get() = context.string(R.string.profile_phone_text)

    val contacts: String
        get() = context.string(R.string.profile_contacts_text)

    val groups: String
        get() = context.string(R.string.profile_my_groups_text)

    /**
     * Region through assignment are user group name labels, all taken from the
     * common_user_group_name resources.
     */
    val region: String
        get() = context.string(R.string.common_user_group_name_region)

    val city: String
        get() = context.string(R.string.common_user_group_name_city)

    val role: String
        get() = context.string(R.string.common_user_group_name_role)

    val position: String
        get() = context.string(R.string.common_user_group_name_position)

    val team: String
        get() = context.string(R.string.common_user_group_name_team)

    val department: String
        get() = context.string(R.string.common_user_group_name_department)

    val assignment: String
        get() = context.string(R.string.common_user_group_name_assignment)

    /**
     * Resolves the enter-new-email prompt rather than an email label.
     */
    val emptyEmail: String
        get() = context.string(R.string.profile_enter_new_email)

    /**
     * Reuses the auth form screen title as the forms label.
     */
    val forms: String
        get() = context.string(R.string.auth_form_screen_title_text)
}
