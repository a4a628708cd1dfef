/*
 * Moves between discover screens on top of the learn router: the main screen becomes the root, and
 * search and video screens are pushed on top. handleModuleArguments handles only the id action.
 * With skipHomeScreen set, the video screen replaces the current screen instead of stacking on it.
 * goBackToSections and startLearnMoreScreen do nothing here.
 */
package com.elberex.discover;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.links.UrlHandler;
import com.elberex.discover.screens.main.DiscoverMainAndroidScreen;
import com.elberex.discover.screens.search.DiscoverSearchAndroidScreen;
import com.elberex.discover.screens.video_screen.DiscoverVideoAndroidScreen;
import com.elberex.discover.screens.video_screen.DiscoverVideoArguments;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class DiscoverRouter extends LearnAndroidRouter {
    @Inject
    public DiscoverRouter(Router<Screen> router, @IsTablet boolean isTablet, UrlHandler urlHandler) {
        super(router, isTablet, urlHandler);
    }

    public void startSearchScreen() {
        forward(DiscoverSearchAndroidScreen.class);
    }

    public void startVideoScreen(int videoId) {
        forward(DiscoverVideoAndroidScreen.class, new DiscoverVideoArguments(videoId));
    }

    /**
     * Private; it is used only when module arguments ask to skip the home screen.
     */
    private void replaceVideoScreen(int videoId) {
        replace(DiscoverVideoAndroidScreen.class, new DiscoverVideoArguments(videoId));
    }

    @Override
    public void goBackToSections() {
    }

    @Override
    public void startMainScreen() {
        setRoot(DiscoverMainAndroidScreen.class);
    }

    public void handleModuleArguments(DiscoverModuleArguments arguments) {
        int id = arguments.getId();

        // A null action makes the switch throw NullPointerException; any action other than "id"
        // opens nothing.
        switch (arguments.getAction()) {
            case DiscoverModuleArguments.ACTION_VIDEO_ID:
                if (arguments.isSkipHomeScreen()) {
                    replaceVideoScreen(id);
                } else {
                    startVideoScreen(id);
                }
                break;
        }
    }

    @Override
    public void startLearnMoreScreen(int courseId) {}

}
