/*
 * Binds NewsEditPresenter, NewsEditView and NewsEditInteractor into one screen that takes
 * NewsEditScreenArguments.
 */
package com.elberex.message_chat.screens.news_feed.news_edit

import android.content.Intent

import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.OnActivityResultListener

import javax.inject.Inject

class NewsEditScreen @Inject constructor(
        presenter: NewsEditPresenter,
        view: NewsEditView,
        interactor: NewsEditInteractor
) : Screen<MessagesChatAndroidRouter, NewsEditPresenter, NewsEditView, NewsEditInteractor, NewsEditScreenArguments>(presenter, view, interactor), OnActivityResultListener {

    /**
     * Camera, gallery and file-picker results arrive here and are passed unchanged to the view,
     * which handles them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        view.onActivityResult(requestCode, resultCode, data)
    }
}
