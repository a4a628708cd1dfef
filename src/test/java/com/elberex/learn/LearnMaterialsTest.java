/*
 * Drives the app through AppDriver against a StubServer and checks each material of the course
 * "Product demos" in two places: on screen, through the text dump of app.screen(), and in the JSON
 * file the server saves. start() copies the data into a fresh temporary folder and registers free
 * space. It then starts the server, switches on the first company's tests_without_interruptions
 * setting in the server's live data, logs in and opens the course, so every test begins on the
 * course page. sent() reads the saved file anew on each call, and download() waits until a fetched
 * page loads into the web view.
 */
package com.elberex.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.screens.presentation.scorm.ScormAndroidView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/**
 * The materials of a course as "user", from the learn tab through the course "Product demos" (its skip setting
 * opens every material): the final test (the company's tests run in strict mode), the PDF, the external link, the
 * HTML5 presentation and the SCORM course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LearnMaterialsTest {

    /**
     * A new temporary root for each test, so the data file that one test's server writes never
     * reaches the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The copy that the server loads and saves into; sent() reads it back, so assertions see what
     * the app uploaded.
     */
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        data = AppDriver.copyData(folder.getRoot());
        // Registers free space for the data directory; LearnTest shows that without registered
        // stats a download is refused with "Not enough free space", which would stop download()
        // here.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        server = AppDriver.serve(data);
        // Edits the server's live data before the app launches, so the first sync already brings
        // the strict-mode setting behind the popup's "Do not interrupt the test".
        server.data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("settings")
                .addProperty("tests_without_interruptions", "true");
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
        app.tap("Learning");
        app.tap("Product demos");
    }

    @After
    public void stop() {
        // Each test starts its own server in start(), so each one is stopped here.
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /** The user's stored statistic of the given kind ("statistics", "final_tests", "scorm") of the course. */
    private JsonObject sent(String kind) throws Exception {
        // Reads the file fresh, so the result reflects the last upload; the kind must exist under
        // learn, while a missing key "1" leads to null.
        JsonObject user = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonObject("learn").getAsJsonObject(kind).getAsJsonObject("1");
        // Null when nothing of that kind was stored under key "1";
        // aLinkNoAppCanOpenIsReportedAndNotCounted accepts that case.
        return user == null ? null : user.getAsJsonObject("5");
    }

    /** Confirms the open dialogs (the mobile-data warning before a download). */
    private void confirmDialogs() {
        // Clicks the positive button of each showing AlertDialog in turn, and settle() lets the
        // next dialog appear before the check repeats; with no dialog the loop does nothing.
        while (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.settle();
        }
    }

    private WebView download() {
        app.tap("download_course");
        confirmDialogs();
        WebView web = (WebView) app.find("web_layout");
        // Waits at most 100 settle rounds for the web view's first URL; if none arrives, the view
        // comes back with a null URL and the caller's checks fail.
        for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            app.settle();
        }
        return web;
    }

    @Test
    public void finalTestIsTakenScoredAndSent() throws Exception {
        // The first answer is right and the second wrong: 5 of the test's 10 points, so 50%, not
        // enough to pass, with 5 stored and the first turn used.
        takeTest("Air", "Grass");
        assertTrue(shows("Result: 50%"));
        assertTrue(shows("The test is not passed"));
        JsonObject statistic = sent("final_tests");
        assertEquals(5, statistic.get("user_scores").getAsInt());
        assertEquals(1, statistic.get("current_turn").getAsInt());
        // Opens the details, then the answer view of question 2.
        app.tap("details");
        app.tap("2");
        assertTrue(shows("Which product comes in blue?"));
        assertTrue(shows("Grass"));
        // Back from the answers and the details leads to the course page, not to the finished test.
        app.back().back();
        // The screen dump as the message shows what was on screen when the check fails.
        assertTrue(app.screen(), shows("item_title: 5. Final test"));
        assertFalse(app.screen(), shows("Which product"));
    }

    /** The second and last turn scores less: the best attempt stays the course's result and no turn is left. */
    @Test
    public void aWorseLastAttemptKeepsTheBestScoreAndEndsTheTurns() throws Exception {
        // Both answers right give 10 points and 100%; the second turn, with both answers wrong,
        // gives 0%, yet the stored score stays 10 while current_turn reaches 2.
        takeTest("Air", "Sky");
        assertTrue(shows("Result: 100%"));
        app.tap("close");
        takeTest("Rock", "Grass");
        assertTrue(shows("Result: 0%"));
        JsonObject statistic = sent("final_tests");
        assertEquals(10, statistic.get("user_scores").getAsInt());
        assertEquals(2, statistic.get("current_turn").getAsInt());
        app.tap("close");
        // The popup then shows the best result, 100%, and its start button is hidden because both
        // turns are used.
        app.tap("Try again");
        assertTrue(shows("Result: 100%"));
        assertFalse(app.find("test_popup").findViewById(R.id.start).isShown());
    }

    /** In strict mode (the popup says so) a test left midway has used its turn, dated that day, and closes. */
    @Test
    public void aStrictTestLeftMidwayUsesItsTurn() {
        app.tap("Start");
        assertTrue(shows("Do not interrupt the test"));
        leaveTest();
        // Reads the app's local statistic for 5 directly: the turn is counted at once, before any
        // sync.
        assertEquals(1, BaseApp.getApplication().getAssembly().getInstance(FinalTestStatisticProvider.class).getOrCreate(5).getCurrentTurn());
        assertTrue(app.screen(), shows("item_title: 5. Final test") && !shows("Which product"));
        app.tap("Try again");
        TimeHandler time = BaseApp.getApplication().getAssembly().getInstance(TimeHandler.class);
        // Formats today's date with the app's own TimeHandler, so the check follows the app's
        // clock and date format rather than a fixed string.
        assertTrue(app.screen(), shows(time.getFormattedDate(time.getTime())));
    }

    /** The turn used by a strict test left midway reaches the server at the next sync. */
    @Test
    public void aStrictTestLeftAfterAFinishedOneSendsItsTurn() throws Exception {
        // One finished turn, then a second turn left midway; after the sync the server holds
        // current_turn 2, so the left turn was sent too.
        takeTest("Air", "Sky");
        app.tap("close");
        app.tap("Try again");
        leaveTest();
        app.back();
        app.tap("Product demos"); // opening the course again syncs
        assertEquals(2, sent("final_tests").get("current_turn").getAsInt());
    }

    /**
     * Starts the test from its popup, goes back midway and confirms leaving with the dialog's
     * positive button.
     */
    private void leaveTest() {
        app.tap("start");
        app.back();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    /**
     * The course page offers Try again once a turn was taken, and Start before that; the test is
     * expected to have two questions: an answer, next, another answer, finish, then the
     * confirmation dialog.
     */
    private void takeTest(String first, String second) {
        app.tap(shows("Try again") ? "Try again" : "Start");
        app.tap("start");
        app.tap(first).tap("next");
        app.tap(second).tap("finish");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    @Test
    public void pdfIsShownAndCountedAsRead() throws Exception {
        app.tap("Read");
        // The first child of pdf_view holds the rendered pages; at least one page must be there.
        ViewGroup pages = (ViewGroup) ((ViewGroup) app.find("pdf_view")).getChildAt(0);
        assertTrue(pages.getChildCount() > 0);
        assertEquals(1, sent("statistics").getAsJsonObject("pdf").get("viewed").getAsInt());
    }

    @Test
    public void linkOpensTheBrowserAndIsCountedAsViewed() throws Exception {
        // Robolectric finds no app for an intent unless one is registered; this fake browser
        // matches the link's exact ACTION_VIEW intent, so the app can open it, while without it
        // the app reports that the link cannot be opened.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/products")), browser);
        View button = app.find("Visit");
        // The view found by "Visit" may not take clicks itself, so the loop climbs to the first
        // clickable ancestor, which holds the listener.
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
        // Robolectric records started activities instead of running them, so the intent can be
        // checked directly.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/products"), intent.getData());
        // Lets the statistic upload finish before the saved file is read.
        app.settle();
        assertEquals(1, sent("statistics").getAsJsonObject("link").get("viewed").getAsInt());
    }

    /** Without an app for the link the page says so, and the link is not counted. */
    @Test
    public void aLinkNoAppCanOpenIsReportedAndNotCounted() throws Exception {
        app.tap("Visit");
        assertTrue(shows("The link cannot be opened"));
        JsonObject statistic = sent("statistics");
        // Passes when nothing was stored at all, or when the link's viewed count is 0.
        assertTrue(statistic == null || statistic.getAsJsonObject("link").get("viewed").getAsInt() == 0);
    }

    @Test
    public void htmlPresentationIsDownloadedUnzippedShownAndPassed() throws Exception {
        app.tap("Open the presentation");
        // The loaded URL points at a local file, which shows that the presentation was downloaded
        // and unpacked to disk.
        String url = shadowOf(download()).getLastLoadedUrl();
        assertTrue(new File(Uri.parse(url).getPath()).isFile());
        assertEquals(1, sent("statistics").getAsJsonObject("html").get("viewed").getAsInt());
        app.back();
        assertTrue(shows("HTML5, passed"));
    }

    @Test
    public void scormProgressIsSavedThroughTheBridgeAndSent() throws Exception {
        app.tap("Open the course");
        WebView web = download();
        Uri player = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The player page's directory plus its courseDirectory query parameter gives the unpacked
        // course, which must hold the SCORM manifest imsmanifest.xml.
        File course = new File(new File(player.getPath()).getParentFile(), player.getQueryParameter("courseDirectory"));
        assertTrue(new File(course, "imsmanifest.xml").isFile());
        // The object the page reaches as appInterface; the test calls it as the course's
        // JavaScript would.
        ScormAndroidView.WebAppInterface bridge = (ScormAndroidView.WebAppInterface) shadowOf(web).getJavascriptInterface("appInterface");
        assertNotNull(bridge);
        // Before any progress is saved, the bridge returns an empty JSON object.
        assertEquals("{}", bridge.getMessage());
        // An envelope with id and timestamp whose data is itself a JSON string, escaped twice,
        // reporting status completed and score 100.
        bridge.postMessage("{\"id\":0,\"timestamp\":1,\"data\":\"{\\\"status\\\":\\\"completed\\\",\\\"score\\\":\\\"100\\\"}\"}");
        // After finishing, leaving and reopening the course syncs, so the course page and the
        // server's scorm data both show completion.
        bridge.onFinish();
        app.settle();
        app.back();
        app.tap("Product demos"); // opening the course again syncs
        assertTrue(shows("SCORM, passed"));
        assertTrue(sent("scorm").get("data").getAsString().contains("completed"));
    }
}
