/*
 * Drives the attestation screens as a logged-in user against a stub server, then checks both the
 * screens and the JSON that the server writes back to a per-test copy of the data file. Each test
 * calls open, which sets the company's strict-mode flag in the server's in-memory data before
 * launching, then logs in and opens Tests. The helpers find views by walking the window's view
 * tree, confirm the latest dialog, and re-read the data file to see what was stored.
 */
package com.elberex.attestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.AppDriver;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.core.app.BaseApp;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonArray;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The attestation jobs as the user "user", who opens Tests from the main screen's drawer: tests,
 * interviews and competency tests taken from the module's home pager, with the answers stored by the
 * stub server. The company's "tests_without_interruptions" setting decides the strict mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AttestationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
    }

    /** Logs in with the company's strict mode set, and opens the drawer's "Tests" row. */
    private void open(boolean strict) {
        // The flag is stored as the string "true" or "false" and is set before the launch, so the
        // login already meets it.
        server.data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("settings")
                .addProperty("tests_without_interruptions", String.valueOf(strict));
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
        app.openMenu("Tests");
    }

    private static List<View> views(View view, Class<?> type, int id, List<View> out) {
        // Walks depth-first, parent before children, and adds each view that is an instance of
        // type or has the id, so the list follows the layout's order. Callers pass Void.class to
        // match by id alone, since no view is a Void, or the id 0 when only the type matters.
        if (type.isInstance(view) || view.getId() == id) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), type, id, out);
        }
        return out;
    }

    private void scrollDown() {
        // A RecyclerView only makes rows for what is in view, so each list is scrolled to its last
        // item, at position item count minus one, for lower rows to be found by text; settling
        // lets the new rows bind.
        for (View list : views(app.current().getWindow().getDecorView(), RecyclerView.class, 0, new ArrayList<>())) {
            ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        }
        app.settle();
    }

    /** Whether the home pager's tab at the position shows its new mark. */
    private boolean tabMarked(int position) {
        // The position counts tab_is_new views in layout order, so tabMarked(2) reads the third
        // one.
        return views(app.current().getWindow().getDecorView(), Void.class, com.elberex.R.id.tab_is_new, new ArrayList<>())
                .get(position).getVisibility() == View.VISIBLE;
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    private void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    private JsonObject stored(String key) throws Exception {
        // Re-reads the data file on each call, so it reflects what the stub server has stored, not
        // the server's in-memory data.
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject().getAsJsonObject(key);
    }

    private JsonArray seen(String kind) throws Exception {
        // Reads the seen array of this kind from the first user entry in the stored file.
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("seen").getAsJsonArray(kind);
    }

    @Test
    public void testIsTakenAfterTheStrictModeWarningAndScored() throws Exception {
        open(true);
        assertTrue(app.screen(), shows("tab_title: Interviews") && shows("tab_title: Competencies") && shows("title: Basics"));
        app.tap("Safety rules");
        assertTrue(app.screen(), shows("2 questions") && shows("attempt 0 of 3") && shows("Safety rules: answer the questions."));
        app.tap("button_start");
        assertTrue(app.screen(), shows("Strict mode."));
        app.tap("start");
        app.tap("At each floor's entrance").tap("button_continue");
        app.tap("Helmet").tap("Gloves").tap("button_test_finish");
        confirmDialog();
        assertTrue(app.screen(), shows("100%"));
        // The statistics are nested under the keys "1" and "1"; the two answers given score 4, the
        // score the result shows as 100%.
        JsonObject statistic = stored("attestation").getAsJsonObject("tests_statistics").getAsJsonObject("1").getAsJsonObject("1");
        assertEquals(4, statistic.get("user_scores").getAsInt());
        assertEquals(1, statistic.get("current_turn").getAsInt());
        // The statistics the finish's sync brought back keep the attempt's score that the result shows.
        assertEquals(4, BaseApp.getApplication().getAssembly().getInstance(TestStatisticProvider.class).getObject(1).getLastUserScores());
        // Opening the details cleared the test's new mark on the server.
        assertTrue(seen("tests").contains(new JsonPrimitive(1)));
        app.tap("button_details").tap("2");
        assertTrue(app.screen(), shows("Which are protective items?") && shows("Helmet"));
        // Three backs reach the test's page again, where the attempt counter has moved from 0 of 3
        // to 1 of 3.
        app.back().back().back();
        assertTrue(app.screen(), shows("attempt 1 of 3"));
    }

    @Test
    public void timeOverFinishesTheTestWithTheAnswersGiven() throws Exception {
        open(false);
        app.tap("Safety rules");
        app.tap("button_start");
        app.tap("At each floor's entrance");
        // Ten minutes of main-looper time pass with no more taps, so only the first answer counts:
        // 2 is stored, against 4 when both are answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        app.settle();
        assertTrue(app.screen(), shows("Time is over"));
        JsonObject statistic = stored("attestation").getAsJsonObject("tests_statistics").getAsJsonObject("1").getAsJsonObject("1");
        assertEquals(2, statistic.get("user_scores").getAsInt());
    }

    @Test
    public void testDetailsDownloadItsPicturesAndClearTheCheckedMark() throws Exception {
        open(false);
        scrollDown();
        app.tap("Customer care");
        // Remove appears only after the download below.
        assertTrue(app.screen(), shows("level_name: Advanced") && !shows("Remove"));
        app.tap("download_content");
        // The company asks for a warning before a download over mobile data.
        confirmDialog();
        app.await("Remove");
        assertTrue(app.screen(), shows("Remove"));
        // Leaving a started test goes back to its details.
        app.tap("button_start").back();
        confirmDialog();
        assertTrue(app.screen(), shows("level_name: Advanced"));
        // The cleared checked mark goes with the list's sync.
        app.back();
        assertTrue(stored("attestation").getAsJsonObject("checked").getAsJsonArray("1").contains(new JsonPrimitive(3)));
    }

    @Test
    public void openQuestionIsAnsweredByItsTextAndWaitsForTheCheck() throws Exception {
        open(false);
        scrollDown();
        app.tap("Customer care");
        app.tap("button_start");
        app.tap("Listen").tap("button_continue");
        app.type("comment", "I listened, then fixed the order");
        app.tap("button_test_finish");
        confirmDialog();
        assertTrue(app.screen(), shows("Your answers are being checked."));
        // This test's statistics sit under "1" and "3"; user_results index 1 is the second, open
        // question, which holds the typed text, and is_checking 1 goes with the waiting message.
        JsonObject statistic = stored("attestation").getAsJsonObject("tests_statistics").getAsJsonObject("1").getAsJsonObject("3");
        assertEquals("I listened, then fixed the order",
                statistic.getAsJsonArray("user_results").get(1).getAsJsonObject().get("user_comment").getAsString());
        assertEquals(1, statistic.get("is_checking").getAsInt());
    }

    @Test
    public void syncBringsTheStatisticsAndTheChangedTests() throws Exception {
        open(false);
        app.tap("Product line");
        assertTrue(app.screen(), shows("attempt 1 of 2") && shows("Details"));
        app.back();
        // The first test is changed only in the server's memory, after the list was loaded, so the
        // new name can show only if the tab switch below fetches it again.
        JsonObject test = server.data.getAsJsonObject("attestation").getAsJsonArray("tests").get(0).getAsJsonObject();
        test.addProperty("name", "Fire safety");
        test.addProperty("updated_at", 1800000000);
        app.tap("Interviews").tap("tab_title");
        assertTrue(app.screen(), shows("Fire safety"));
    }

    @Test
    public void interviewIsAnsweredAndThanked() throws Exception {
        open(false);
        app.tap("Interviews");
        app.tap("Workplace survey");
        app.tap("button_start");
        app.tap("Yes").tap("button_continue");
        app.tap("Light").tap("button_test_finish");
        confirmDialog();
        assertTrue(app.screen(), shows("Thank you for your answers!"));
        assertTrue(stored("attestation").getAsJsonObject("interviews_statistics").getAsJsonObject("1").has("1"));
        // Back from the thanks leads to the interview's details, completed, not to the finished interview.
        app.back();
        assertTrue(app.screen(), shows("completed: Completed") && !shows("Light"));
    }

    @Test
    public void competencyTestIsSentAndItsResultShown() throws Exception {
        open(false);
        app.tap("Competencies");
        // tabMarked(2) reads the third tab's new mark.
        assertTrue(app.screen(), shows("New tests available") && tabMarked(2));
        app.tap("Team lead profile");
        app.tap("button_start");
        // Without strict mode the test starts at once.
        app.tap("By strengths").tap("button_check_active").tap("button_continue");
        app.tap("Never").tap("button_check_active").tap("button_test_finish");
        assertTrue(app.screen(), shows("50%"));
        JsonObject statistic = stored("competencies").getAsJsonObject("statistics").getAsJsonObject("1").getAsJsonObject("2");
        assertEquals(50, statistic.get("percent").getAsInt());
        // Opening the details cleared the test's new mark on the server.
        assertTrue(seen("competencies/tests").contains(new JsonPrimitive(2)));
        app.back();
        assertTrue(app.screen(), shows("attempt 1 of 1"));
        app.back();
        scrollDown();
        app.tap("Team lead profile");
        assertTrue(app.screen(), shows("50%"));
    }

    @Test
    public void competenciesSyncWithoutTheServerSaysSoAndShowsTheStoredList() throws Exception {
        open(false);
        app.tap("Competencies").tap("tab_title");
        // The port is kept so the server can be brought back on it after the failed sync; the
        // restart also leaves the after-test stop a running server to stop.
        int port = server.port();
        server.stop();
        app.tap("Competencies");
        assertTrue(app.screen(), shows("No internet connection") && shows("Sales manager profile"));
        server = new StubServer(data).start(port);
    }

    @Test
    public void competencyAttemptIsKeptUntilTheServerTakesIt() throws Exception {
        open(true);
        app.tap("Competencies");
        app.tap("Sales manager profile");
        app.tap("button_start");
        assertTrue(app.screen(), shows("Strict mode."));
        app.tap("start");
        // The server stops after the attempt starts, so each answer and the finish happen without
        // it.
        int port = server.port();
        server.stop();
        for (String answer : new String[]{"Listen to the end", "Line A", "Offer help"}) {
            app.tap(answer).tap("button_check_active").tap("button_continue");
        }
        app.tap("Summarise next steps").tap("button_check_active");
        app.tap("button_test_finish");
        assertTrue(app.screen(), shows("0%") && !shows("1970"));
        // Once the server is back on the same port, two backs are enough for the kept attempt to
        // be stored: the file then holds 75 percent, where the offline result showed 0%.
        server = new StubServer(data).start(port);
        app.back().back();
        JsonObject statistic = stored("competencies").getAsJsonObject("statistics").getAsJsonObject("1").getAsJsonObject("1");
        assertEquals(75, statistic.get("percent").getAsInt());
        scrollDown();
        app.tap("Sales manager profile");
        assertTrue(app.screen(), shows("75%"));
        app.tap("best_title");
        assertTrue(app.screen(), app.screen().indexOf("Teamwork") < app.screen().indexOf("Product knowledge"));
        app.tap("sort");
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the third item, position 2, of the sort dialog's list before confirming.
        sort.getListView().performItemClick(null, 2, 2);
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        // A to Z.
        assertTrue(app.screen(), app.screen().indexOf("Product knowledge") < app.screen().indexOf("Teamwork"));
        app.back();
        app.tap("button_details");
        assertTrue(app.screen(), shows("-: 4"));
        app.tap("2");
        assertTrue(app.screen(), shows("title: Wrong") && shows("Which products carry a warranty?"));
    }
}
