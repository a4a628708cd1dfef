package com.elberex.message_chat.screens.main

import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.admin_channel.AdminChannelAndroidScreen
import com.elberex.message_chat.screens.contact_us.ContactUsScreen
import com.elberex.message_chat.screens.news_feed.NewsFeedScreen
import com.elberex.screens.Screen
import javax.inject.Inject

class MessagesMainScreen @Inject internal constructor(presenter: MessagesMainPresenter, view: MessagesMainView, interactor: MessagesMainInteractor) : PagerAndroidScreen<MessagesChatAndroidRouter, MessagesMainPresenter, MessagesMainView, MessagesMainInteractor, MessagesArguments>(presenter, view, interactor){
    /**
     * These are tab indices for the full three-tab layout; with fewer tabs the positions shift.
     */
    companion object {
        const val contactUs = 2
        const val adminChannel = 1
        const val newsFeed = 0
    }
    // The news feed and contact us tabs are shown only when they are enabled in the configuration
    private val screenClasses: Array<out Class<out Screen<*, *, *, *, *>>> = if (interactor.isMessagesEnabled() && interactor.isNewsFeedEnabled()) arrayOf(NewsFeedScreen::class.java, AdminChannelAndroidScreen::class.java,  ContactUsScreen::class.java)
                                else if (interactor.isMessagesEnabled() && !interactor.isNewsFeedEnabled()) arrayOf(AdminChannelAndroidScreen::class.java, ContactUsScreen::class.java)
                                else if (!interactor.isMessagesEnabled() && interactor.isNewsFeedEnabled()) arrayOf(NewsFeedScreen::class.java, AdminChannelAndroidScreen::class.java)
                                else arrayOf(AdminChannelAndroidScreen::class.java)

    override fun getScreenClasses(): Array<out Class<out Screen<*, *, *, *, *>>> {
        return screenClasses
    }

    /**
     * The pages report their badges at the full layout's indices; without the news feed each tab
     * sits one place to the left.
     */
    override fun isNewChanged(position: Int, isNewCount: Int) {
        super.isNewChanged(if (screenClasses[0] == NewsFeedScreen::class.java) position else position - 1, isNewCount)
    }
}
