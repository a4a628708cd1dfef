/*
 * Prints the stack trace of any permission-request error and returns false, so camera access
 * counts as denied.
 */
package com.elberex.core.screens.personal_data

import io.reactivex.functions.Function

internal object CameraErrorHandler : Function<Throwable, Boolean> {
    override fun apply(it: Throwable): Boolean {
        it.printStackTrace()
        return false
    }
}
