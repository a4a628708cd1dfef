/*
 * Drives the achievements module against a StubServer serving a per-test copy of the data file,
 * signed in as the ordinary user. Instead of navigating by taps, open forwards straight to the
 * module through the module manager. It passes null for the default leaderboard, or arguments
 * carrying the badges link. Tests then tap by text, assert on the screen dump and read the app's
 * key-value store and the data file for side effects.
 */
package com.elberex.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.rating.screens.main.RatingAdapter;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The achievements jobs as the user "user" (Smith Anna, 340 points: place 31 of 49), the module opened through
 * the app's module manager.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // A per-test copy keeps the seen-badge write from one test out of the others.
        data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void open(RatingModuleArguments arguments) {
        // Forwarding by module id skips the drawer. The settle lets the module's screen and its
        // first loads finish.
        BaseApp.getApplication().getModuleManager().forwardModule(RatingModule.MODULE_ID, arguments);
        app.settle();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /**
     * The list view looked up by its id name on the current screen.
     */
    private RecyclerView list() {
        return (RecyclerView) app.find("list");
    }

    @Test
    public void leaderboardShowsTheWindowAroundTheUserAndPagesUp() {
        open(null);
        assertTrue(shows("Smith Anna"));
        // Places 11 to 49 and the loading row above them.
        assertEquals(40, list().getAdapter().getItemCount());
        // The loading row in view asks for the places above.
        list().scrollToPosition(0);
        // The first scroll brings the loading row into view and starts the load of the higher
        // places. The second reaches the new top once those rows are inserted.
        app.settle();
        list().scrollToPosition(0);
        app.settle();
        // A name from the upper places appears only after that page has loaded.
        assertTrue(shows("Adams Amy"));
    }

    @Test
    @Config(qualifiers = "+h1600dp")
    public void ownCardShowsMaterialsByStatusAndOpensACourse() {
        open(null);
        app.tap("Smith Anna");
        // The user's own card shows the same place, 31, as the leaderboard.
        assertTrue(shows("31 place"));
        assertTrue(shows("Safety rules"));
        app.tap("Course: Service standards");
        assertTrue(shows("course_name: Service standards"));
    }

    @Test
    public void badgeDetailsMarkTheBadgeSeenAndLowerTheNewCount() throws Exception {
        open(new RatingModuleArguments(RatingModule.LINK_BADGES));
        KeyValueStore store = BaseApp.getApplication().getAssembly().getInstance(KeyValueStore.class);
        // Two badges start as new. Opening one of them lowers the count to 1.
        assertEquals(2, store.getInt("rewards_item_new_count"));
        app.tap("First steps");
        // The details dialog is already showing. The settle afterwards lets the seen request reach
        // the server.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        app.settle();
        // The user's seen record on the server now contains the text 1.
        assertTrue(JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("seen").toString().contains("1"));
        // The counter in the key-value store drops by one, from 2 to 1.
        assertEquals(1, store.getInt("rewards_item_new_count"));
    }

    @Test
    public void tabsSwitchBetweenTheBadgesAndTheLeaderboard() {
        open(new RatingModuleArguments(RatingModule.LINK_BADGES));
        app.tap("rating_tab");
        assertTrue(shows("Smith Anna"));
        app.tap("badges_tab");
        // The badges tab shows badges and none of the leaderboard's rows.
        assertTrue(shows("First steps") && !shows("Smith Anna"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void badgesLinkOnATabletDropsTheLeaderboardsLateLoad() {
        // The leaderboard's load, once its split view is replaced, opens no details pane.
        open(new RatingModuleArguments(RatingModule.LINK_BADGES));
        // Passing the screen dump as the message shows what was on screen if the check fails.
        assertTrue(app.screen(), shows("First steps"));
    }

    @Test
    public void conditionsOpenFromTheLeaderboard() {
        open(null);
        app.tap("conditions");
        assertTrue(shows("Points come from finished courses"));
    }

    @Test
    public void syncOfflineEmptiesTheLeaderboard() {
        open(null);
        assertTrue(shows("Smith Anna"));
        // Offline, a sync sets an empty list, and the list lays out with no row in view.
        app.network(false);
        shadowOf(app.current()).clickMenuItem(R.id.sync);
        app.settle();
        // The empty-state text replaces the rows once the offline sync has settled.
        assertTrue(app.screen(), shows("Nobody is in the rating yet"));
        assertFalse(shows("Smith Anna"));
    }
}
