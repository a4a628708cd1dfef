/*
 * Ties the news feed presenter, view and interactor into one Screen. It lets an owner register an
 * IsNewListener, which it hands straight to the presenter for use when the screen is shown.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.IsNewOwner
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class NewsFeedScreen @Inject constructor(presenter: NewsFeedPresenter, view: NewsFeedView, interactor: NewsFeedInteractor)
    : Screen<MessagesChatAndroidRouter, NewsFeedPresenter, NewsFeedView, NewsFeedInteractor, ScreenArguments>(
        presenter, view, interactor
), IsNewOwner {
    override fun setIsNewListener(listener: IsNewListener) {
        presenter.setIsNewListener(listener)
    }
}
