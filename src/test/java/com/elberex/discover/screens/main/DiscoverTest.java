/*
 * Drives the discover module end to end through AppDriver against a StubServer started on a
 * per-test copy of the stub data. Each test begins logged in as "user" with the module forwarded
 * open, then acts on the screen. It checks what is shown, what the server wrote back to the data
 * file, or what the app's DiscoversProvider holds. The server is stopped after every test, so no
 * server state passes from one test to the next.
 */
package com.elberex.discover.screens.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.discover.DiscoverModule;
import com.elberex.discover.data.providers.DiscoversProvider;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The discover jobs from the start, as the user "user": feed, search, playing a video, likes, reminders and sync.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // The data file lives in the per-test temporary folder, so writes the server makes during
        // one test never reach another.
        data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        // The accept step comes only after login, so the driver waits for it to appear before
        // tapping it.
        app.await("accept").tap("accept");
        app.await("MainActivity");
        // Opened as the app opens a module from a link.
        BaseApp.getApplication().getModuleManager().forwardModule(DiscoverModule.MODULE_ID);
        app.settle();
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /**
     * Reads and parses the whole data file on each call, so assertions see whatever the server has
     * written up to that moment.
     */
    private JsonObject data() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject();
    }

    @Test
    public void feedShowsTheVideosOfEveryCategory() {
        assertTrue(shows("How to greet a customer"));
        assertTrue(shows("Five tips for the checkout"));
        assertTrue(shows("Our new store format"));
    }

    @Test
    public void searchFindsVideosByTitle() {
        app.tap("action_search");
        app.type("search_src_text", "checkout");
        // The screen dump is the failure message, and await returns only once the matching title
        // is present, so the check runs on the filtered list.
        assertTrue(app.screen(), app.await("Five tips for the checkout").screen().contains("Five tips for the checkout"));
        assertFalse(shows("Our new store format"));
    }

    @Test
    public void playingAVideoOverMobileDataAsksFirstThenCountsTheView() throws Exception {
        app.tap("How to greet a customer");
        // The configuration asks for a warning before a video plays over mobile data.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(app.screen(), shows("video_hq_sd: SD"));
        // This is a loose check: the first user's discover_views, serialised, only has to contain
        // the digit 1 somewhere.
        assertTrue(data().getAsJsonArray("users").get(0).getAsJsonObject().get("discover_views").toString().contains("1"));
    }

    @Test
    public void likeCountFollowsTheLike() throws Exception {
        app.tap("like");
        // One tap must bring both counts to 3: discover 1 in the app's provider, and liked_by of
        // the first discover in the server's file.
        assertEquals(3, BaseApp.getApplication().getAssembly().getInstance(DiscoversProvider.class).getObject(1).getLikes());
        assertEquals(3, data().getAsJsonObject("profile").getAsJsonArray("discovers").get(0).getAsJsonObject().getAsJsonArray("liked_by").size());
    }

    @Test
    public void aNewVideoIsRemindedOfAndTheReminderPlaysIt() {
        // Advancing the main looper by an hour lets delayed work run, so the reminder for the new
        // video gets posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Notification reminder = null;
        // Keeps the last notification whose text equals the new video's title.
        for (Notification notification : app.notifications()) {
            if ("Our new store format".contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                reminder = notification;
            }
        }
        // Starts the intent saved in the notification's PendingIntent, as tapping the notification
        // would.
        app.launch(shadowOf(reminder.contentIntent).getSavedIntent());
        assertTrue(app.screen(), app.await("video_hq_sd").screen().contains("Our new store format"));
    }

    @Test
    public void syncStoresTheServersVideos() {
        ((DiscoverModule) BaseApp.getApplication().getModuleManager().getModules().get(DiscoverModule.MODULE_ID)).syncData(new EmptyUpdateListener());
        app.settle();
        // Three stored videos, the same three titles the feed test finds on screen.
        assertEquals(3, BaseApp.getApplication().getAssembly().getInstance(DiscoversProvider.class).getList().size());
    }
}
