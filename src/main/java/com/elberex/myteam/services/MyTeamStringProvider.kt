/*
 * Supplies the team module's widget title strings. It fetches a Context once from the
 * application's assembly when constructed and reads string resources from it.
 */
package com.elberex.myteam.services

import android.content.Context
import com.elberex.core.string
import com.elberex.core.app.BaseApp
import com.elberex.myteam.R

class MyTeamStringProvider {
    private val context: Context

    init {
        context = BaseApp.getApplication().assembly.getInstance(Context::class.java)
    }

    fun getResultsWidgetTitle(): String = context.string(R.string.myteam_results_title_text)

    fun getRewardsWidgetTitle(): String = context.string(R.string.myteam_badges_title_text)

}
