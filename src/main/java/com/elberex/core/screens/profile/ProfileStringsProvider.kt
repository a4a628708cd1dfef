/*
 * Supplies profile texts from resources, resolving the Context once from the application's
 * assembly at construction, so the app must be set up first.
 */
package com.elberex.core.screens.profile

import android.content.Context

import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.string

class ProfileStringsProvider {
    private val context: Context = BaseApp.getApplication().assembly.getInstance(Context::class.java)

    fun getAttestationWidgetTitle(): String {
        return context.string(R.string.dashboard_tests_text)
    }
}
