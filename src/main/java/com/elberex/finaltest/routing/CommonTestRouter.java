package com.elberex.finaltest.routing;

import com.elberex.core.screens.BaseRouter;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

/**
 * Base of the routers that run a test: where a test's screens go back to and show its result.
 */
public abstract class CommonTestRouter extends BaseRouter {

    public CommonTestRouter(Router<Screen> router) {
        super(router);
    }

    public abstract void goBackToRootTests();

    public abstract void startTestResultScreen(int sectionId, boolean isSequence);

    public abstract void startTestResultScreen(int requestId);
}
