/*
 * Starts the access-code module by making the access-code screen the navigation root.
 */
package com.elberex.core.module.accesscode.modules

import com.elberex.common.modules.AccessModuleArguments
import com.elberex.common.modules.screens.AccessCodeScreen
import com.elberex.common.modules.screens.AccessCodeScreenArguments
import com.elberex.core.screens.BaseRouter
import com.elberex.router.Router
import com.elberex.screens.Screen

import javax.inject.Inject

class AccessCodeRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>) :
    BaseRouter(router) {
    override fun startMainScreen() {
        if (module.arguments != null) {
            // The cast throws if the module's arguments are of another type; only attempts and
            // expiresIn are carried into the screen arguments.
            val arguments: AccessModuleArguments = module.arguments as AccessModuleArguments
            setRoot(
                AccessCodeScreen::class.java,
                AccessCodeScreenArguments(arguments.attempts, arguments.expiresIn)
            )
        } else setRoot(AccessCodeScreen::class.java)
    }
}
