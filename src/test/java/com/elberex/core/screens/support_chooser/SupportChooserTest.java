/*
 * Drives the contact-support chooser in a Robolectric activity against a stub server. Setup copies
 * the test data into a temporary folder, serves it, and pulls the configuration. It then mounts a
 * router on a bare FrameLayout and opens the contacts screen. The single test taps each of the
 * three choices in turn. For each tap it checks the intent the app handed to the platform to
 * start.
 */
package com.elberex.core.screens.support_chooser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.elberex.AppDriver;
import com.elberex.core.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.activity.BaseModuleActivity;
import com.elberex.screens.android.app.operators.AndroidScreenNavigationOperator;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * "Contact support" from an empty details page: e-mail, phone call or the messages module, as the
 * server's configuration offers them.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportChooserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private AppCompatActivity activity;

    @Before
    public void start() throws Exception {
        File data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        // blockingGet waits for the configuration update to finish, so the screen built afterwards
        // reads the server's configuration and offers the channels it lists.
        BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class).updateConfig().blockingGet();

        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // startMainScreen is left empty; the test opens the screen it needs itself, through
        // startContactsScreen below.
        BaseRouter router = new BaseRouter(new Router<>()) {
            @Override
            public void startMainScreen() {
            }
        };
        // No reference to this module is kept. Id 1, null dependencies and an empty build only
        // fill in the abstract members.
        new ScreenModule<BaseRouter, ModuleArguments>(router, BaseApp.getApplication().getAssembly()) {
            public int getId() {
                return 1;
            }

            public DependencyContainer getDependencies() {
                return null;
            }

            public void build() {
            }
        };
        // The operator is added before startContactsScreen, so that call has an operator on top to
        // navigate with. The frame is passed for both view arguments, beside the activity.
        router.addRouterNavigationOperatorToTop(new AndroidScreenNavigationOperator(frame, frame, null, activity));
        router.startContactsScreen();
        // Runs the work posted to the main thread, so the screen's views exist before tap looks
        // them up by id.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Clicks the view and drains the main looper so the click's effects run. It then pops the next
     * activity intent that Robolectric recorded for the application. Intents are popped in order,
     * so each tap reads its own. If nothing was started the result is null, and the asserts that
     * follow fail on it.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(BaseApp.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachChoiceReachesSupportItsOwnWay() {
        Intent mail = tap(R.id.email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@elberex.test", mail.getDataString());

        Intent call = tap(R.id.phone);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+10000000000", call.getDataString());

        // The messages choice is expected to start a module activity carrying the messages
        // module's id. If the extra is missing, 0 comes back and the assert fails.
        assertEquals(43792, tap(R.id.messages).getIntExtra(BaseModuleActivity.MODULE_ID, 0));
    }
}
