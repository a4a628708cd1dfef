/*
 * Adds a String fallback under a fixed JVM class name.
 */
@file:JvmName("BaseProfileMainInteractorKt")

package com.elberex.core.screens.profile

/**
 * Null and "" give default; any other text, even " ", is returned as is.
 */
fun String?.ifNullOrEmpty(default: String) : String = this?.run { if (this.isEmpty()) default else this } ?: default
