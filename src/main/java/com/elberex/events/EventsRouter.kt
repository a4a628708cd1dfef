/*
 * Handles navigation between events screens using BaseRouter's setRoot, forward and replace.
 * Opening details depends on isTablet. On tablets the current screen only gets new arguments. On
 * phones a details screen is pushed or swapped in. Module arguments reach the screens through
 * replaceDetailsScreen.
 */
package com.elberex.events

import com.elberex.core.data.api.ApiFile
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.share_screen.ShareAndroidScreen
import com.elberex.core.screens.share_screen.ShareArguments
import com.elberex.events.screens.details.EventDetailsArguments
import com.elberex.events.screens.details.EventDetailsScreen
import com.elberex.events.screens.home.DeeplinkEventsArguments
import com.elberex.events.screens.home.EventsHomeScreen
import com.elberex.events.screens.pdf.PdfAndroidScreen
import com.elberex.events.screens.pdf.PdfArguments
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

class EventsRouter(
    @IsTablet val isTablet: Boolean,
    router: com.elberex.router.Router<Screen<*, *, *, *, *>?>
) : BaseRouter(router) {

    override fun startMainScreen() {
        setRoot(EventsHomeScreen::class.java)
    }

    fun startShareScreen(title: String, apiFile: ApiFile) {
        forward(ShareAndroidScreen::class.java, ShareArguments(title, apiFile))
    }

    fun startDetailsScreen(
        id: Int
    ) {
        // On tablets no screen is opened: the shown screen gets EventDetailsArguments through an
        // unchecked cast, and with no current screen nothing happens.
        if (isTablet) {
            currentScreen?.let { currentScreen ->
                (currentScreen as Screen<*, *, *, *, ScreenArguments>).arguments =
                    EventDetailsArguments(id)
            }
        } else {
            forward(
                EventDetailsScreen::class.java,
                EventDetailsArguments(id)
            )
        }
    }

    fun replaceDetailsScreen(
        id: Int
    ) {
        // The tablet branch here sets DeeplinkEventsArguments, while the phone branch still builds
        // EventDetailsArguments.
        if (isTablet) {
            currentScreen?.let { currentScreen ->
                (currentScreen as Screen<*, *, *, *, ScreenArguments>).arguments =
                    DeeplinkEventsArguments(id)
            }
        } else {
            replace(
                EventDetailsScreen::class.java,
                EventDetailsArguments(id)
            )
        }
    }

    fun startPdfScreen(pdf: ApiFile) {
        forward(PdfAndroidScreen::class.java, PdfArguments(pdf))
    }

    /**
     * Only the id is taken from the arguments.
     */
    fun handleModuleArguments(arguments: EventsModuleArguments) {
        replaceDetailsScreen(arguments.id)
    }
}
