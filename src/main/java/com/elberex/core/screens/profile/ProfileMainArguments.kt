/*
 * Screen arguments carrying an optional profile tab, left open so screens can extend them.
 */
package com.elberex.core.screens.profile

import com.elberex.screens.ScreenArguments

open class ProfileMainArguments(val profileTab: ProfileModuleArguments.ProfileTab?) : ScreenArguments
