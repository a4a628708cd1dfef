/*
 * Tablet dual-pane view whose only customisation is its title, read from string resources.
 */
package com.elberex.profile.screens.profile_settings.tablet

import com.elberex.profile.R
import com.elberex.screens.android.screen.dualpane.DualPaneView

class ProfileSettingsTabletView : DualPaneView<ProfileSettingsTabletPresenter>() {
    override fun getTitle(): String = context.getString(R.string.profile_profile_settings_text)
}
