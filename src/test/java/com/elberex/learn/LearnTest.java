/*
 * Tests the learn tab through AppDriver against a StubServer started on a fresh copy of the data:
 * catalog, category filter, course page rows, offline download, the drawer's count of new courses
 * and syncing. start() logs in as "user", accepts and opens Learning, so each test begins in the
 * catalog, and stop() stops the server. Unlike LearnMaterialsTest, start() registers no free
 * space: the download tests register it themselves, and aCourseIsNotDownloadedWithoutFreeSpace
 * depends on its absence. Checks read app.screen()'s text dump or the file the server saves, which
 * saved() reads anew.
 */
package com.elberex.learn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.elberex.AppDriver;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/**
 * The learn jobs from the start, as the user "user": catalog, category with its tags, course page, offline
 * download, sync.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    /**
     * A fresh temporary root per test keeps one test's saved data away from the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        data = AppDriver.copyData(folder.getRoot());
        // The server loads this copy and saves into it, which is what saved() reads.
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
        app.tap("Learning");
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /** The server's data as it saved it. */
    private JsonObject saved() throws Exception {
        // Reads the whole saved file on each call, so each check sees the server's latest write.
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject();
    }

    @Test
    public void catalogShowsCategoriesAndCoursesFromTheServer() {
        assertTrue(shows("Sales"));
        assertTrue(shows("Service"));
        assertTrue(shows("Selling basics"));
        assertTrue(shows("Service standards"));
    }

    @Test
    public void categorySeeAllFiltersByTag() {
        // Opens the category's full list, where Handling objections appears.
        app.tap("more");
        assertTrue(shows("Handling objections"));
        // Filtering by the beginner tag keeps Selling basics and drops Handling objections.
        app.tap("beginner");
        assertTrue(shows("Selling basics"));
        assertFalse(shows("Handling objections"));
    }

    /** The course page's rows, scrolled through as a user would. */
    private String rows() {
        // A RecyclerView binds only rows near the screen, so each position is scrolled to and
        // settled before its screen dump is added; the dumps overlap, so callers only test for
        // contained text.
        RecyclerView list = (RecyclerView) app.find("list");
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.settle();
            seen.append(app.screen());
        }
        return seen.toString();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    /** Confirms the mobile-data warning and chooses the quality (HD 0, SD 1); the download starts. */
    private void download(int quality) {
        // The mobile-data warning comes first, then a list dialog whose item at the given index
        // picks the quality; position and id both take that index.
        app.tap("download_course");
        confirm();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, quality, quality);
    }

    @Test
    public void coursePageShowsHeaderStatisticsAndSections() {
        app.tap("Selling basics");
        assertTrue(shows("course_name: Selling basics"));
        // The points add up from the rows below: 5 + 5 + 10 = 20.
        assertTrue(shows("0:00 6:00, 0 of 20 points"));
        app.tap("start_course");
        String rows = rows();
        assertTrue(rows.contains("1. Handbook.pdf"));
        assertTrue(rows.contains("2. Open"));
        // The first video is open; the next one, the next section and the final test wait for it.
        assertTrue(rows.contains("category_title: First contact\n  item_title: 3. Greeting the client\n  item_description: 0 of 2 min\n  elberex_button_text: Watch"));
        assertTrue(rows.contains("item_title: 4. Asking questions\n  item_description: 0 of 1 min, 0 of 5 points\n  item_menu: 1\n  category_title: Closing"));
        assertTrue(rows.contains("item_title: 5. The offer\n  item_description: 0 of 2 min, 0 of 5 points\n  item_menu: 2\n  category_title: Final test"));
        assertTrue(rows.contains("item_title: 6. Final test\n  item_description: 0 of 10 points\n"));
        // The final test row has no action button text: it stays locked while the sections are
        // unwatched.
        assertFalse(rows.contains("Final test\n  item_description: 0 of 10 points\n  elberex_button_text"));
    }

    @Test
    public void theCoursePageSwitchesFromItsSectionsToItsDetailsAndBack() {
        app.tap("Selling basics").tap("start_course");
        // Starting the course shows the sections without the header; about_layout toggles the
        // details in and out.
        assertFalse(app.screen(), shows("course_name"));
        app.tap("about_layout");
        assertTrue(app.screen(), shows("course_name: Selling basics"));
        app.tap("about_layout");
        assertFalse(app.screen(), shows("course_name"));
    }

    @Test
    public void courseDownloadsOfflineAndIsRemoved() {
        // 50_000 of 100_000 blocks free, enough for the SD download.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
        app.tap("Selling basics");
        download(1);
        // Waits until the status text appears, since the download finishes off the main thread.
        app.await("Downloaded in SD");
        assertTrue(shows("Downloaded in SD"));
        // Tapping the button of a downloaded course and confirming removes the download, and the
        // status goes back to the offer to download.
        app.tap("download_course");
        confirm();
        assertTrue(shows("Download the course to learn offline"));
    }

    @Test
    public void aRunningDownloadIsCancelled() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
        app.tap("Selling basics");
        download(1);
        // The download has started but has not progressed yet.
        assertTrue(shows("download_progress: 0 %"));
        // Tapped again before the download's end reaches the main thread.
        app.find("download_course").performClick();
        // Lets the cancel take effect: the status returns and the progress view is gone.
        app.settle();
        assertTrue(shows("download_status: Download the course to learn offline"));
        assertFalse(shows("download_progress"));
    }

    @Test
    public void aFailedDownloadWaitsToBeResumed() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
        app.tap("Selling basics");
        // With the server stopped the download fails; the course page then offers Resume instead
        // of dropping it.
        server.stop();
        download(1);
        app.settle();
        assertTrue(shows("download_progress: Resume"));
    }

    @Test
    public void aCourseIsNotDownloadedWithoutFreeSpace() {
        // No free space is registered here, so the app refuses at once and opens no dialog, not
        // even the mobile-data warning.
        app.tap("Selling basics");
        app.tap("download_course");
        assertTrue(shows("Not enough free space"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The drawer as the user opens it (Robolectric draws no frames: no slides). */
    private String drawer() {
        // Opens the drawer without animation, since Robolectric draws no frames, and closes it
        // again afterwards so later taps reach the page beneath.
        DrawerLayout drawer = (DrawerLayout) app.find("drawer_layout");
        drawer.openDrawer(GravityCompat.START, false);
        app.settle();
        String shown = app.screen();
        drawer.closeDrawer(GravityCompat.START, false);
        app.settle();
        return shown;
    }

    @Test
    public void openingANewCourseSendsItsStatisticAndMarksItSeen() throws Exception {
        // Three courses are new at first; opening Selling basics stores a statistic for training 1
        // under key "1", adds 1 to the user's seen trainings and lowers the count from 3 to 2.
        assertTrue(drawer().contains("menu_title: Learning\n  menu_count: 3"));
        app.tap("Selling basics");
        assertTrue(saved().getAsJsonObject("learn").getAsJsonObject("statistics").getAsJsonObject("1").has("1"));
        assertTrue(saved().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("seen")
                .getAsJsonArray("trainings").contains(new JsonPrimitive(1)));
        assertTrue(drawer().contains("menu_title: Learning\n  menu_count: 2"));
    }

    @Test
    public void aCourseChangedOnTheServerArrivesWithTheNextSync() {
        // Renames the third training in the server's live data and gives it a newer updated_at;
        // opening a course and going back syncs, and the catalog then shows the new name.
        JsonObject training = server.data.getAsJsonObject("learn").getAsJsonArray("trainings").get(2).getAsJsonObject();
        training.addProperty("name", "Service in depth");
        training.addProperty("updated_at", 2000);
        app.tap("Selling basics").back();
        assertTrue(shows("Service in depth"));
    }

    @Test
    public void aSectionOpensOnceTheSectionsBeforeItAreWatched() {
        // The row text of an open section: its video has a Watch button.
        String calmTalkOpen = "4. Calm talk\n  item_description: 0 of 1 min\n  elberex_button_text: Watch";
        app.tap("Service standards").tap("start_course");
        // Locked while the section before it is unwatched.
        assertFalse(rows().contains(calmTalkOpen));
        app.back();
        // The user watches the first section elsewhere; the server's statistic comes with the next syncs.
        server.data.getAsJsonObject("learn").getAsJsonObject("statistics").getAsJsonObject("1").add("3", JsonParser.parseString(
                "{'id':3,'timestamp':5000,'completed':0,'start_time':1000,'user_scores':0,'week_time':[0,0,0,0,0,0,0],'day_time':[0,0,0,0],"
                        + "'sections':[{'id':31,'materials':[{'id':311,'user_duration':45,'interactions':[]}]}],"
                        + "'pdf':{'viewed':0,'view_date':0},'link':{'viewed':0,'view_date':0},'html':{'viewed':0,'view_date':0}}"));
        // Opens the course twice and checks the rows only after the second opening, so that the
        // statistic added on the server, 45 seconds of material 311, has reached the app.
        app.tap("Service standards").back().tap("Service standards");
        assertTrue(rows().contains(calmTalkOpen));
    }
}
