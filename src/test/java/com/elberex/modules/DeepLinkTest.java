/*
 * Tests that links reach the right module with the right arguments, against a stub server started
 * on a fresh copy of the data for each test and stopped after it. The first two drive the app
 * through AppDriver, launching with an app-scheme link or tapping the notification from a push, in
 * both cases after logging in and accepting. The third calls ModuleArgumentsFactory directly with
 * links and, for some of them, the module they target.
 */
package com.elberex.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.elberex.AppDriver;
import com.elberex.attestation.AttestationModuleArguments;
import com.elberex.core.app.BaseApp;
import com.elberex.discover.DiscoverModuleArguments;
import com.elberex.events.EventsModuleArguments;
import com.elberex.info.InfoModuleArguments;
import com.elberex.rating.RatingModuleArguments;
import com.elberex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Links into the modules: app-scheme links the app is opened with, and the links of its notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        File data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anAppLinkOpensTheCourseAfterTheLogin() {
        // The link arrives on the launch intent, but the course is only shown after login and
        // accept.
        AppDriver app = new AppDriver().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("elberex://courses/1")));
        app.type("login", "user").type("password", "user123").tap("enter");
        // await waits for the accept view to appear before tapping it.
        app.await("accept").tap("accept");
        assertTrue(app.screen(), app.await("course_name").screen().contains("course_name: Selling basics"));
    }

    @Test
    public void aCheckedTestPushOpensTheTest() {
        AppDriver app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.await("accept").tap("accept");
        // The push is sent once the main screen is up; openNotification then taps the notification
        // it posted.
        app.await("MainActivity").push("type", "evaluation_test_checked", "type_id", "1", "title", "Tests", "body", "Your answers were checked");
        app.openNotification();
        assertTrue(app.screen(), app.await("Safety rules").screen().contains("Safety rules"));
    }

    @Test
    public void eachLinkGivesItsModuleItsArguments() {
        // Launching builds the app, so its module manager holds the registered modules the factory
        // calls below use.
        new AppDriver().launch();
        ModuleArgumentsFactory factory = new ModuleArgumentsFactory();
        Module info = BaseApp.getApplication().getModuleManager().getModules().get(43781);
        assertEquals(3, ((EventsModuleArguments) factory.getModuleArguments(null, "elberex://events/3")).getId());
        assertTrue(factory.getModuleArguments(null, "elberex://badges") instanceof RatingModuleArguments);
        assertEquals(4, ((AttestationModuleArguments) factory.getModuleArguments(null, "elberex://interviews/4")).getId());
        // A bare infos link with no query yields null arguments, while one with categoryId and
        // materialId carries material id 7.
        assertNull(factory.getModuleArguments(info, "elberex://infos"));
        assertEquals(7, ((InfoModuleArguments) factory.getModuleArguments(info, "com.elberex://infos?categoryId=2&materialId=7")).getMaterialId());
        // A discovers link with an id, aimed at the module looked up as 43784, is read as a video
        // action.
        DiscoverModuleArguments video = (DiscoverModuleArguments) factory.getModuleArguments(
                BaseApp.getApplication().getModuleManager().getModules().get(43784), "com.elberex://discovers?id=3");
        assertEquals(DiscoverModuleArguments.ACTION_VIDEO_ID, video.getAction());
    }
}
