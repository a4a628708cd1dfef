/*
 * Pager view for the attestation home screen. It takes its title from the module description and
 * lets callers switch tabs by screen class.
 */
package com.elberex.attestation.screens.attestation

import com.elberex.attestation.AttestationModuleDescription
import com.elberex.core.screens.PagerAndroidView
import com.elberex.screens.Screen
import javax.inject.Inject

class AttestationHomeView @Inject constructor(
    private val description: AttestationModuleDescription
) : PagerAndroidView<AttestationHomePresenter>() {

    override fun getTitle(): String {
        return description.getTitle()
    }

    /**
     * Passes the screen class to pagerAdapter.select, for example TestsScreen::class.java for the
     * first tab.
     */
    fun show(clazz: Class<out Screen<*, *, *, *, *>>) {
        pagerAdapter.select(clazz)
    }
}
