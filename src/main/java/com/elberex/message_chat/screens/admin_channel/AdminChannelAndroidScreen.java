/*
 * Puts the admin channel presenter, view and interactor together as one screen. It also takes an
 * is-new listener, which it hands straight to the presenter; the presenter resets the unread
 * counts through it after each sync.
 */
package com.elberex.message_chat.screens.admin_channel;

import com.elberex.core.screens.IsNewListener;
import com.elberex.core.screens.IsNewOwner;
import com.elberex.message_chat.MessagesChatAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class AdminChannelAndroidScreen
        extends Screen<MessagesChatAndroidRouter, AdminChannelPresenter, AdminChannelAndroidView, AdminChannelInteractor, ScreenArguments>
        implements IsNewOwner {

    @Inject
    public AdminChannelAndroidScreen(AdminChannelPresenter presenter, AdminChannelAndroidView view, AdminChannelInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public void setIsNewListener(@NotNull IsNewListener isNewListener) {
        presenter.setIsNewListener(isNewListener);
    }
}
