/*
 * Shows the image from the screen arguments each time the screen appears, and goes back through
 * the router when close is tapped.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class FullImagePresenter @Inject internal constructor() : Presenter<MessagesChatAndroidRouter, FullImageView, Interactor, FullScreenImageArguments>() {
    fun onImageCloseClick() {
        router.back()
    }

    override fun showed() {
        super.showed()
        view.setImage(arguments.image)
    }
}
