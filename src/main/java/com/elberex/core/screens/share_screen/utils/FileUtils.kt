/*
 * Copies a file, overwriting any existing target, and returns whether the target exists
 * afterwards; copy failures throw instead of returning false.
 */
package com.elberex.core.screens.share_screen.utils

import java.io.File

fun copy(from: String, to: String): Boolean = File(from).copyTo(File(to), true).exists()
