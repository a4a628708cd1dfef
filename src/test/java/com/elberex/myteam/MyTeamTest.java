/*
 * Drives the team module end to end through AppDriver against a StubServer that serves a per-test
 * copy of the data file, signed in as the manager account. Each test signs in through login and
 * usually reaches the team screen through openTeam. It then taps by visible text and asserts on
 * the text dump from app.screen(). Server-side effects are checked by rereading the data file
 * through stored() and awards(). Changes to server.data or server.user during a test stand for the
 * server's state changing under the running app. start must run before any login, because it
 * starts the server the app talks to.
 */
package com.elberex.myteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.elberex.AppDriver;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The My Team jobs from the start, as the boss "boss" (team: Smith Anna, Young Carl, Brown Nina), the module
 * opened from the main screen's drawer. A tall screen, so that whole lists are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyTeamTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The copy the stub server serves for this test. stored() rereads it to see what the app's
     * requests changed.
     */
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // Copying into the temporary folder keeps each test's writes away from the shared fixture
        // and from other tests.
        data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Signs in from the given launch intent and accepts the prompt shown after sign-in. It then
     * waits until the main screen's Learning text appears. A deep-link intent goes through the
     * same sign-in first.
     */
    private void login(Intent intent) {
        app = new AppDriver().launch(intent);
        app.type("login", "boss").type("password", "boss123").tap("enter");
        // The accept button appears only after the sign-in request returns, so the code polls for
        // it instead of tapping at once.
        waitFor("accept");
        app.tap("accept");
        waitFor("Learning");
    }

    /** Lets the app work until the text shows: the login and the splash's sync may outlast one settle. */
    private void waitFor(String text) {
        // The loop is capped at 50 settles, so a text that never shows ends the loop instead of
        // hanging the test.
        for (int i = 0; i < 50 && !shows(text); i++) {
            app.settle();
        }
    }

    /** Logs in as the boss and opens My Team from the drawer (Robolectric draws no frames: no slides). */
    private void openTeam() {
        login(new Intent(Intent.ACTION_MAIN));
        DrawerLayout drawer = (DrawerLayout) app.find("drawer_layout");
        // Passing false opens and closes the drawer without animation, so its state changes at
        // once and no settle is needed between the steps.
        drawer.openDrawer(GravityCompat.START, false);
        app.tap("My team");
        drawer.closeDrawer(GravityCompat.START, false);
        // The settle lets the team screen load its list before the test looks at it.
        app.settle();
    }

    private boolean shows(String text) {
        // A substring match over the whole screen dump, so an expected text with newlines and
        // indents checks that fields appear together in one item.
        return app.screen().contains(text);
    }

    private JsonObject stored() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject();
    }

    private JsonArray awards() throws Exception {
        // Reads the profile's awards array from the file, so its size counts the awards the server
        // holds after the app's requests.
        return stored().getAsJsonObject("profile").getAsJsonArray("awards");
    }

    private Dialog dialog() {
        // The most recently shown dialog. Tests call it right after a tap that opens one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeShowsTheEmployeesAndTheMaterialsTabs() {
        openTeam();
        assertTrue(shows("name: Smith Anna"));
        // The newline and two-space indent follow the dump's layout of an item's fields. This
        // checks that the name and the count belong to the same row.
        assertTrue(shows("name: Brown Nina\n  count: 0 of 6 passed"));
        app.tap("Materials");
        // Index 1 is the pager's second page, the materials tab.
        assertEquals(1, ((ViewPager) app.find("pager")).getCurrentItem());
        assertTrue(shows("title_training: Course Selling basics\n  count_employees: 2 of 3 passed"));
        assertTrue(shows("Survey Workplace survey"));
    }

    @Test
    public void searchFindsAnEmployeeWhoseProfileShowsProgressAndData() {
        openTeam();
        // The options menu as the activity builds it (Robolectric draws no frame to build the toolbar's).
        MenuBuilder menu = new MenuBuilder(app.current());
        app.current().onCreateOptionsMenu(menu);
        app.current().onPrepareOptionsMenu(menu);
        // The search view is the action view of the search item in that built menu. Setting the
        // query without submitting it still filters the list.
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // An upper-case query still matches, so the search ignores case.
        search.setQuery("YOUNG", false);
        app.settle();
        assertFalse(shows("Smith Anna"));
        app.tap("Young Carl");
        // The progress card's counts add up: 2 not started, 0 failed and 3 passed make the 5
        // materials.
        assertTrue(shows("title: Total, 5 materials\n  not_started_count: 2\n  failed_count: 0\n  passed_count: 3"));
        assertTrue(shows("carl.young@elberex.test"));
    }

    @Test
    public void aBadgeRevokedFromTheProfileStaysOnUndoAndGoesWhenTheSnackbarEnds() throws Exception {
        openTeam();
        app.tap("Smith Anna");
        app.tap("Team player");
        // Cancel in the badge dialog starts the revoke, and Undo reverses it before it ends, so
        // the server still holds all 3 awards.
        dialog().findViewById(R.id.cancel).performClick();
        app.settle();
        app.tap("Undo");
        assertEquals(3, awards().size());
        app.tap("Team player");
        dialog().findViewById(R.id.cancel).performClick();
        // Advancing the main looper by 5 seconds lets the snackbar time out, and only then does
        // the server's count drop from 3 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.settle();
        assertEquals(2, awards().size());
        assertFalse(shows("Team player"));
    }

    @Test
    public void employeeMaterialsAreGroupedFilteredByTypeAndShowTheAnswers() {
        openTeam();
        app.tap("Smith Anna");
        app.tap("Total, 5 materials");
        assertTrue(shows("title: Failed\n  count: 2"));
        assertTrue(shows("Course: Handling objections"));
        // The activity shadow calls the activity's menu handler for this item id without a drawn
        // toolbar.
        shadowOf(app.current()).clickMenuItem(R.id.action_filter);
        AlertDialog filter = (AlertDialog) dialog();
        // Checks the row at position 1 of the type list. After the confirm, the course entry is no
        // longer shown.
        filter.getListView().performItemClick(null, 1, 1);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertFalse(shows("Course: Handling objections"));
        app.tap("Test: Safety rules");
        assertTrue(shows("left_count: 33%"));
        // The test's questions are grouped under section headers by outcome, unanswered and wrong
        // each in their own section.
        assertTrue(shows("sectionTitle: No answer\n  -: Who checks the fire extinguishers?"));
        assertTrue(shows("sectionTitle: Wrong\n  -: Which are protective items?"));
        assertTrue(shows("-: Where is the fire exit plan posted?"));
    }

    @Test
    public void aTeamMaterialShowsEachEmployeesResult() {
        openTeam();
        app.tap("Materials");
        app.tap("Test Safety rules");
        // Employees are grouped by status with a count in the header, and the not-started group
        // shows an expand marker.
        assertTrue(shows("sectionTitle: Not started (1)\n  expand: v\n  user_item_name: Brown Nina"));
        assertTrue(shows("user_item_name: Smith Anna\n  user_item_scores: attempt 1 of 3"));
        assertTrue(shows("user_item_name: Young Carl"));
        app.tap("Young Carl");
        assertTrue(shows("left_count: 100%"));
    }

    @Test
    public void theBossAwardsAndWarnsAndSeesTheServersError() throws Exception {
        openTeam();
        app.tap("Smith Anna");
        app.tap("actions");
        app.tap("award");
        // Meanwhile she was given Top seller: the server refuses with 8001, and no success shows.
        JsonObject given = new JsonObject();
        given.addProperty("id", 99);
        given.addProperty("user_id", 1);
        given.addProperty("badge_id", 3);
        // server.data is the running server's live state, so the planted award takes effect
        // between the badge list loading and the assign request.
        server.data.getAsJsonObject("profile").getAsJsonArray("awards").add(given);
        app.tap("Top seller");
        dialog().findViewById(R.id.assign).performClick();
        app.settle();
        // The refusal reaches the user as a toast carrying the server's message, and the success
        // text stays hidden.
        assertEquals("This badge is not available for the employee", ShadowToast.getTextOfLatestToast());
        assertFalse(shows("The badge is awarded"));
        // Removing the planted award restores the server's state so the second attempt can
        // succeed.
        server.data.getAsJsonObject("profile").getAsJsonArray("awards").remove(given);
        // Backing out and reopening the award flow makes the badge be chosen afresh from a new
        // dialog.
        app.back().tap("actions").tap("award");
        app.tap("Top seller");
        ((TextView) dialog().findViewById(R.id.comment)).setText("Great month");
        dialog().findViewById(R.id.assign).performClick();
        app.settle();
        // The profile held 3 awards before, so index 3 is the award just given, and it carries the
        // typed comment.
        JsonObject award = awards().get(3).getAsJsonObject();
        assertEquals(3, award.get("badge_id").getAsInt());
        assertEquals("Great month", award.get("comment").getAsString());
        assertTrue(shows("The badge is awarded"));
        app.back();
        app.tap("actions");
        app.tap("warn");
        app.tap("Late for shift");
        // Meanwhile the employee left the team: the server refuses with 8000.
        server.user(1).addProperty("chief_id", 0);
        dialog().findViewById(R.id.assign).performClick();
        app.settle();
        assertEquals("This employee can't be awarded", ShadowToast.getTextOfLatestToast());
        // The refused warning adds nothing: the count stays at 4, the 3 awards from the start plus
        // the one given above.
        assertEquals(4, awards().size());
    }

    @Test
    public void anEmployeesBadgesShowTheirDetails() {
        openTeam();
        app.tap("Young Carl");
        app.tap("Badges, 10 points");
        assertTrue(shows("text: First steps"));
        // The badges screen lists only this employee's badges, so a badge they lack is absent.
        assertFalse(shows("Top seller"));
        app.tap("First steps");
        assertEquals("Finished the first training", ((TextView) dialog().findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void theMaterialsLinkOpensTheMaterialsTab() {
        // A VIEW intent for the materials link still goes through sign-in first. It then lands on
        // the materials tab rather than the employees tab.
        login(new Intent(Intent.ACTION_VIEW, Uri.parse("elberex://myteam-materials")));
        assertEquals(1, ((ViewPager) app.find("pager")).getCurrentItem());
        assertTrue(shows("Course Handling objections"));
    }

    @Test
    public void materialDetailsTellWhyNoAnswersOpen() {
        openTeam();
        app.tap("Materials");
        app.tap("Test Safety rules");
        app.tap("Brown Nina");
        // Opening an employee who has not finished the test gives an explanation instead of
        // answers.
        assertTrue(shows("The employee has not finished the test yet"));
        app.back();
        app.tap("Survey Workplace survey");
        // A survey has no failed group, and its answers are not shown.
        assertTrue(shows("Passed (1)"));
        assertFalse(shows("Failed ("));
        app.tap("Smith Anna");
        assertTrue(shows("Survey answers are not shown"));
    }

    @Test
    public void anEmployeeWhoLeftTheTeamShowsTheEmptyStub() {
        openTeam();
        // The employee is detached after the list has loaded, so the row can still be tapped.
        // Their screen then shows the empty stub instead of the progress card.
        server.user(1).addProperty("chief_id", 0);
        app.tap("Smith Anna");
        assertTrue(app.find("empty_employee").isShown());
        assertFalse(shows("Total, 5 materials"));
    }
}
