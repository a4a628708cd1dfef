/*
 * The JvmName makes Java callers reach these badge constants through RatingDtoKt.
 */
@file:JvmName("RatingDtoKt")

package com.elberex.profile.data

const val BADGES_FIELD = "badges"
const val IS_NEW_BADGES_FIELD = "badge_assignments"
