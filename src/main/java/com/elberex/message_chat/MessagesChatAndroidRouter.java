/*
 * Navigation for the messages module. The main entry replaces the stack root with the messages
 * main screen, and the other start methods push a screen on top, some with arguments.
 * handleModuleArguments passes a tab or contact-us request to the main screen, but only when that
 * screen is already the current one.
 */
package com.elberex.message_chat;

import com.elberex.core.data.api.Image;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.cropper_screen.CropperAndroidScreen;
import com.elberex.core.screens.cropper_screen.CropperScreenArguments;
import com.elberex.core.screens.cropper_screen.CropperScreenCallback;
import com.elberex.message_chat.screens.contact_us_write.ContactUsWriteScreen;
import com.elberex.message_chat.screens.main.MessagesArguments;
import com.elberex.message_chat.screens.main.MessagesMainScreen;
import com.elberex.message_chat.screens.news_feed.FullImageScreen;
import com.elberex.message_chat.screens.news_feed.FullScreenImageArguments;
import com.elberex.message_chat.screens.news_feed.news_edit.NewsEditScreen;
import com.elberex.message_chat.screens.news_feed.news_edit.NewsEditScreenArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

public class MessagesChatAndroidRouter extends BaseRouter {

    public MessagesChatAndroidRouter(Router<Screen> screenRouter) {
        super(screenRouter);
    }

    @Override
    public void startMainScreen() {
        // Both entry names lead to the same root, so the main entry and the admin entry behave the
        // same.
        startAdminScreen();
    }

    public void startAdminScreen() {
        setRoot(MessagesMainScreen.class);
    }

    public void startContactUsWriteScreen() {
        forward(ContactUsWriteScreen.class);
    }

    public void startFullImageScreen(Image image) {
        forward(FullImageScreen.class, new FullScreenImageArguments(image));
    }

    public void startEditScreen(int newsId) {
        // -1 is the "no news id" value. In that case the edit screen opens with no arguments at
        // all, not with an id of -1.
        if (newsId != -1) {
            forward(NewsEditScreen.class, new NewsEditScreenArguments(newsId));
        } else {
            forward(NewsEditScreen.class);
        }
    }

    public void startCropperScreen(String path, CropperScreenCallback callback) {
        forward(CropperAndroidScreen.class, new CropperScreenArguments(path, callback));
    }

    public void handleModuleArguments(MessagesModuleArguments moduleArguments) {
        // Tab 1 wins and forwards the contact-us flag with tab 1. Otherwise a set contact-us flag
        // is forwarded with tab -1. Any other tab without the flag does nothing. If the current
        // screen is not the main screen, the request is dropped.
        if (moduleArguments.getTabIndex() == 1) {
            Screen screen = getCurrentScreen();
            if (screen instanceof MessagesMainScreen) {
                screen.setArguments(new MessagesArguments(moduleArguments.isShowContactUs(), 1));
            }
        } else if (moduleArguments.isShowContactUs()) {
            Screen screen = getCurrentScreen();
            if (screen instanceof MessagesMainScreen) {
                screen.setArguments(new MessagesArguments(moduleArguments.isShowContactUs(), -1));
            }
        }
    }
}
