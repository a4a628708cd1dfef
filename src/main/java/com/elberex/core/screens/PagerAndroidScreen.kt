/*
 * Holds the child screens shown as pages of a pager. It builds them lazily from getScreenClasses
 * through the module and subscribes itself to each child that is an IsNewOwner. Their isNew counts
 * are forwarded to the view as tab badges. The list order follows the class array, and the view
 * uses positions in this list as page and tab indices.
 */
package com.elberex.core.screens

import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

abstract class PagerAndroidScreen<ROUTER : RouterWrapper,
        PRESENTER : Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS>,
        VIEW : PagerAndroidView<PRESENTER>,
        INTERACTOR: Interactor,
        ARGUMENTS : ScreenArguments>
    (presenter: PRESENTER, view: VIEW, interactor: INTERACTOR) : Screen<ROUTER, PRESENTER, VIEW, INTERACTOR, ARGUMENTS>(presenter, view, interactor), IsNewListener {

    abstract fun getScreenClasses(): Array<out Class<out Screen<*, *, *, *, *>>>
    /**
     * Built once, on first access after the module is set.
     */
    private val screens = ArrayList<Screen<*, *, *, *, *>>()

    fun getScreens(): ArrayList<Screen<*, *, *, *, *>> {
        // If the class array is empty, the list stays empty, so each call tries to build it again.
        if (screens.isEmpty() && module != null) initScreens(screens, getScreenClasses())
        return screens
    }

    fun show(screenClass: Class<out Screen<*, *, *, *, *>>) {
        // Returns -1 when the class is absent from getScreenClasses, and screens appended by
        // addScreen are never in that array.
        val classId = getScreenClasses().indexOfFirst {  it == screenClass }
        view.scrollTo(classId)
    }

    override fun isNewChanged(position: Int, isNewCount: Int) {
        view.changeIsNew(position, isNewCount)
    }

    fun initScreens(arrayOfScreens: ArrayList<Screen<*, *, *, *, *>>, arrayOfClasses: Array<out Class<out Screen<*, *, *, *, *>>>) {
        for (screenClass in arrayOfClasses) {
            val screen = module.assembleScreenUnsafe(screenClass)
            if (screen is IsNewOwner) screen.setIsNewListener(this) //listen "isNew" of screen
            arrayOfScreens.add(screen)
        }
    }

    fun addScreen(screenClass: Class<out Screen<*, *, *, *, *>>, args: ScreenArguments?) {
        val screen = module.assembleScreenUnsafe(screenClass)
        if (screen is IsNewOwner) screen.setIsNewListener(this)
        screen.setArguments(args)
        // getScreens builds the declared screens first, so an added screen always comes after
        // them.
        getScreens().add(screen)
    }

}
