/*
 * Keeps the messages pager's tab badges and starting tab in step with app events and screen
 * arguments. It listens on the event bus only between showed and hided. On a change flag for this
 * module, it pushes the admin channel's unread count and clears the contact-us badge.
 */
package com.elberex.message_chat.screens.main

import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.MessagesModule
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class MessagesMainPresenter @Inject internal constructor(private val appEventBus: AppEventBus) : Presenter<MessagesChatAndroidRouter, MessagesMainView, MessagesMainInteractor, MessagesArguments>(), AppEventListener {
    override fun showed() {
        super.showed()
        appEventBus.addListener(this)
    }

    override fun hided() {
        super.hided()
        appEventBus.removeListener(this)
    }

    override fun onEvent(event: AppEvent?) {
        if (event is CoreEvents.IsNewChanged) {
            // 43792 is the id of the messages module
            if(event.moduleId == MessagesModule.MODULE_ID && screen is PagerAndroidScreen<*, *, *, *, *>){
                // These positions use the full three-tab layout; MessagesMainScreen shifts them
                // down by one when the news feed tab is absent.
                val pagerScreen = screen as PagerAndroidScreen<*, *, *, *, *>
                pagerScreen.isNewChanged(MessagesMainScreen.adminChannel, interactor.getUnreadMessages())
                pagerScreen.isNewChanged(MessagesMainScreen.contactUs, 0)
            }
        }
    }

    override fun setArguments(arguments: MessagesArguments?) {
        super.setArguments(arguments)
        // Without the news feed, the admin channel page comes first, at index 0, the value of
        // newsFeed. With the news feed, the admin channel sits at index 1.
        if(arguments != null && arguments.currentTab == MessagesMainScreen.adminChannel){
            if(interactor.isNewsFeedEnabled()) {
                view.showTab(MessagesMainScreen.adminChannel)
            }
            else {
                view.showTab(MessagesMainScreen.newsFeed)
            }
        }
        if(arguments != null && arguments.isShowContactUs){
            view.showContactUsTab()
        }
    }
}
