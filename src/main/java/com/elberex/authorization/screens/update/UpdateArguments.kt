/*
 * Carries the update bean that UpdatePresenter shows and links to.
 */
package com.elberex.authorization.screens.update

import com.elberex.authorization.beans.UpdateApkBean
import com.elberex.screens.ScreenArguments

class UpdateArguments(val update: UpdateApkBean) : ScreenArguments
