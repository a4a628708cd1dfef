/*
 * Whenever arguments are set, this screen assembles a new instance of the class named by
 * getScreenClass through the module and adopts that instance's presenter, view and interactor. It
 * then binds them to the module and passes the arguments on to them.
 */
package com.elberex.core.screens

import com.elberex.modules.ModuleArguments
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.ScreenModule
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

abstract class InnerScreen<ROUTER : RouterWrapper,
        PRESENTER : Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>,
        VIEW : AndroidView<PRESENTER>,
        INTERACTOR: Interactor,
        ARGUMENTS : ScreenArguments>
(
    presenter: PRESENTER, view: VIEW, interactor: INTERACTOR
): Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS>(presenter, view, interactor) {

    // Replaces presenter, view and interactor with a freshly assembled copy of the target screen
    private fun rebind(arg: ARGUMENTS) {
        // If assembly returns null, the presenter, view and interactor passed to the constructor
        // stay in place.
        val screen = module.assembleScreenUnsafe(getScreenClass())
        if (screen != null) {
            this.presenter = screen.presenter as PRESENTER
            this.view = screen.view as VIEW
            this.interactor = screen.interactor as INTERACTOR
            // This calls super.setArguments rather than this.setArguments, because the override
            // would call rebind again and recurse.
            super.bind(module as ScreenModule<ROUTER, out ModuleArguments>)
            super.setArguments(arg)
        }
    }

    /**
     * Every call to setArguments assembles this class again.
     */
    abstract fun getScreenClass(): Class<out Screen<*, *, *, *, *>?>

    /**
     * The arguments first reach the current parts and then reach the newly assembled ones.
     */
    override fun setArguments(args: ARGUMENTS) {
        super.setArguments(args)
        rebind(args)
    }

}
