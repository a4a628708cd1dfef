/*
 * Navigation for the rating module. It picks phone or tablet variants of screens, either pushing
 * them or setting them as the root. It also hands training, test, survey and profile navigation to
 * other modules through a module manager. On tablets, detail content is shown in the right pane of
 * the current dual-pane screen instead of on a new screen.
 */
package com.elberex.rating;

import com.elberex.attestation.AttestationModuleArguments;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.BaseRouter;
import com.elberex.learn.LearnModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.rating.screens.conditions.ConditionsAndroidScreen;
import com.elberex.rating.screens.conditions.ConditionsArguments;
import com.elberex.rating.screens.conditions.ConditionsTabletAndroidScreen;
import com.elberex.rating.screens.detalization.DetalizationArguments;
import com.elberex.rating.screens.detalization.DetalizationScreen;
import com.elberex.rating.screens.main.RatingAndroidScreen;
import com.elberex.rating.screens.main.tablet.RatingMainTabletScreen;
import com.elberex.rating.screens.rewards.RewardsAndroidScreen;
import com.elberex.rating.screens.rewards.RewardsArgument;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;

import javax.inject.Inject;

public class RatingAndroidRouter extends BaseRouter {

    /**
     * Not set by the constructor; setModuleManager must be called before the start methods that
     * forward to other modules, or they throw NullPointerException.
     */
    private ModuleManager moduleManager;
    private boolean isTablet;
    private final int profileModuleId;

    @Inject
    public RatingAndroidRouter(Router<Screen> router,
                               @IsTablet boolean isTablet,
                               int profileModuleId) {
        super(router);
        this.isTablet = isTablet;
        this.profileModuleId = profileModuleId;
    }

    public void startConditionsScreen(int category) {
        Class<? extends Screen> screen = this.isTablet
                ? ConditionsTabletAndroidScreen.class
                : ConditionsAndroidScreen.class;
        forward(screen, new ConditionsArguments(category));
    }

    @Override
    public void startMainScreen() {
        Class<? extends Screen> screen = this.isTablet
                ? RatingMainTabletScreen.class
                : RatingAndroidScreen.class;
        setRoot(screen);
    }

    public void startRewardsTabScreen(int tabId, int rewardId) {
        // Uses the same arguments as startRewardsScreen but sets the rewards screen as the root
        // instead of forwarding to it.
        setRoot(RewardsAndroidScreen.class, new RewardsArgument(tabId, rewardId));
    }

    public void startRewardsScreen(int tabId, int rewardId) {
        forward(RewardsAndroidScreen.class, new RewardsArgument(tabId, rewardId));
    }

    public void handleModuleArguments(RatingModuleArguments argument) {
        // Only the badges link is acted on; any other category, including LINK_RATING, leaves
        // navigation unchanged.
        if (argument.getCategory().equals(RatingModule.LINK_BADGES)) {
            // Opens tab 0 with -1 as the reward id.
            startRewardsTabScreen(0, -1);
        }
    }

    public void startDetalizationScreen(int category, int chapter) {
        DetalizationArguments arguments = new DetalizationArguments(category, chapter);
        if (isTablet) {
            // On a tablet the current screen must be a DualPaneScreen, or the cast throws
            // ClassCastException; the arguments go to its right pane and no navigation happens.
            DualPaneScreen screen = (DualPaneScreen) getCurrentScreen();
            screen.setArgumentsToRight(arguments);
        } else {
            forward(DetalizationScreen.class, arguments);
        }
    }

    public void startTrainingScreen(int trainingID) {
        moduleManager.forwardModule(43783, new LearnModuleArguments(trainingID, true, "id"));
    }

    public void startTestScreen(int testID) {
        // Tests and surveys go to the same module id and differ only in the section string,
        // "tests" versus "interviews".
        moduleManager.forwardModule(43780, new AttestationModuleArguments(testID, "tests", "show", true));
    }

    public void startSurveyScreen(int surveyID) {
        moduleManager.forwardModule(43780, new AttestationModuleArguments(surveyID, "interviews", "show", true));
    }

    public void setModuleManager(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }

    public void startProfileScreen() {
        moduleManager.forwardModule(profileModuleId);
    }
}
