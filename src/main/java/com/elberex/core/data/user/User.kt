/*
 * Turns nullable server values into non-null fields: missing texts become empty strings and a
 * missing avatar becomes an ApiFile built from an empty string and -1. Java callers therefore need
 * no null checks on these fields. Groups and chief stay nullable.
 */
package com.elberex.core.data.user

import com.elberex.core.data.api.ApiFile

/**
 * The logged-in user. Java reads the fields directly and through the getters below.
 */
class User(
        @JvmField val id: Int,
        @JvmField val login: String?,
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        avatar: ApiFile?,
        @JvmField val groups: SettingsGroups?,
        @JvmField val role: Role,
        verified: Boolean,
        isSkipMaterialAllowed: Int,
        @JvmField val chief: Chief?
) {
    @JvmField val firstName: String = firstName ?: ""
    @JvmField val lastName: String = lastName ?: ""
    @JvmField val email: String = email ?: ""
    @JvmField val phone: String = phone ?: ""
    @JvmField val avatar: ApiFile = avatar ?: ApiFile("", -1)
    @JvmField val isEmailVerified: Boolean = verified
    /**
     * Kept as the raw Int. In isAllow only 1 counts as allowed, so 0, 2 or any other value means
     * no.
     */
    @JvmField val allowSkipMaterials: Int = isSkipMaterialAllowed

    fun getId() = id
    fun getRole() = role
    fun getEmail() = email
    fun getAvatar() = avatar
    fun getFirstName() = firstName
    fun getLastName() = lastName

    /**
     * True when the user may always skip materials.
     */
    fun isAllow() = allowSkipMaterials == 1

    enum class Role {
        BOSS, USER
    }
}
