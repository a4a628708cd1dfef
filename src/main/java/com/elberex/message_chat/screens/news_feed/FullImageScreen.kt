/*
 * Wires the full-screen image presenter and view with FullScreenInteractor, which adds nothing to
 * the base Interactor, so the interactor type is plain Interactor.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class FullImageScreen @Inject internal constructor(
        presenter: FullImagePresenter,
        view: FullImageView,
        interactor: FullScreenInteractor) : Screen<MessagesChatAndroidRouter, FullImagePresenter, FullImageView, Interactor, FullScreenImageArguments>(presenter, view, interactor)
