/*
 * Drives the results module end to end against a StubServer serving a per-test copy of the data
 * file, signed in as the ordinary user. start opens Results from the drawer. Tests tap by visible
 * text and assert on the screen dump, passing the dump as the failure message in many checks. The
 * lists helper walks the current activity's whole view tree, and kpiActions and scrollDown act on
 * every list it finds. The same helpers therefore serve both the phone layout and the side-by-side
 * tablet layout.
 */
package com.elberex.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.AppDriver;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.core.app.BaseApp;
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsAdapter;
import com.elberex.stubserver.StubServer;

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
import java.util.ArrayList;
import java.util.List;

/**
 * The results jobs from the start, as the user "user", who opens Results from the main screen's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        File data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
        // openMenu goes through the drawer to the Results entry, so every test begins on the
        // learning results list.
        app.openMenu("Results");
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    @Test
    public void learningResultsAreGroupedByStatus() {
        assertTrue(app.screen(), shows("title: Not passed yet"));
        assertTrue(shows("Course: Handling objections"));
        assertTrue(shows("title: Failed"));
        // The Passed group lies below the first screenful, so the list is scrolled to its end
        // first.
        scrollDown();
        assertTrue(shows("title: Passed"));
    }

    @Test
    public void courseStatisticsShowTheCoursesTriesAndScores() {
        app.tap("Course: Handling objections");
        assertTrue(app.screen(), shows("materialName: Course: Handling objections"));
        assertTrue(shows("tries: 0/3"));
    }

    @Test
    public void scoreCardsOpenFromTheListAndGoToTheTest() {
        scrollDown();
        app.tap("Survey: Canteen survey");
        assertTrue(app.screen(), shows("material_name: Survey: Canteen survey"));
        assertTrue(shows("status: Passed"));
        // The survey's card has no score total, unlike the test's card below.
        assertFalse(shows("scores_total"));
        app.back();
        app.tap("Test: Product line");
        assertTrue(app.screen(), shows("material_name: Test: Product line"));
        assertTrue(shows("status: Failed"));
        assertTrue(shows("scores_user: 0"));
        assertTrue(shows("scores_total: 2"));
        // go_to opens the test itself, whose start screen shows its instructions.
        app.tap("go_to");
        assertTrue(app.screen(), shows("Product line: answer the questions."));
    }

    @Test
    public void aSurveyNotCompletedYetIsNotPassedYetOnItsCard() {
        InterviewStatisticProvider statistics = BaseApp.getApplication().getAssembly().getInstance(InterviewStatisticProvider.class);
        // Record 2 is read from the app's local statistics store, not from the server.
        InterviewStatistic survey = statistics.getObject(2);
        survey.setCompleted(false);
        // Storing the changed record and then reopening Results makes the card read the
        // not-completed state.
        statistics.addObject(survey);
        app.openMenu("Results");
        app.tap("Survey: Canteen survey");
        assertTrue(app.screen(), shows("status: Not passed yet"));
    }

    @Test
    public void typeFilterKeepsOnlyTheChosenType() {
        shadowOf(app.current()).clickMenuItem(com.elberex.R.id.action_filter);
        app.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The type rows are matched by their label rather than by position, so the click lands on
        // whichever row reads Tests.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if ("Tests".equals(dialog.getListView().getItemAtPosition(i).toString())) {
                dialog.getListView().performItemClick(null, i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(app.screen(), shows("Test: Product line"));
        assertFalse(shows("Course: Handling objections"));
        assertFalse(shows("Survey: Canteen survey"));
    }

    @Test
    public void kpiTransactionsPageToTheSecondPageAtTheListsEnd() {
        app.tap("KPI");
        app.tap("all_actions");
        scrollDown();
        // The second scroll repeats the end-of-list trigger after the first page's settle, so both
        // pages are in by the count.
        scrollDown();
        // 24 transactions of the user's: 20 on the first page, 4 on the second.
        assertEquals(24, kpiActions());
    }

    @Test
    public void kpiTransactionsKeepTheirRowsOfflineAndPageOnceOnline() {
        app.tap("KPI");
        app.tap("all_actions");
        app.network(false);
        scrollDown();
        // The first page stays when the next one can't load.
        assertEquals(20, kpiActions());
        // Back online, the user swipes back to the top and down to the end again.
        app.network(true);
        // Scrolling every shown list far up and then far down crosses its end again, which loads
        // the next page now that the network is back.
        for (RecyclerView list : lists(app.current().getWindow().getDecorView(), new ArrayList<>())) {
            list.scrollBy(0, -100_000);
            list.scrollBy(0, 100_000);
        }
        app.settle();
        assertEquals(24, kpiActions());
    }

    /** The most transaction rows a shown KPI list holds. */
    private int kpiActions() {
        int rows = 0;
        for (RecyclerView list : lists(app.current().getWindow().getDecorView(), new ArrayList<>())) {
            int actions = 0;
            // The adapter check in the loop condition skips any list that isn't a KPI details
            // list, so that list counts 0.
            for (int i = 0; list.getAdapter() instanceof KpiDetailsAdapter && i < list.getAdapter().getItemCount(); i++) {
                // Only view type 2 counts as a transaction row. Headers and other row types are
                // left out.
                actions += list.getAdapter().getItemViewType(i) == 2 ? 1 : 0;
            }
            // The maximum over the lists is returned, so with several shown lists the largest
            // transaction count wins.
            rows = Math.max(rows, actions);
        }
        return rows;
    }

    /** Scrolls the shown lists to their ends, as the user swipes up. */
    private void scrollDown() {
        for (RecyclerView list : lists(app.current().getWindow().getDecorView(), new ArrayList<>())) {
            // Jumping to the last position brings the list's end into view, where paging is
            // triggered.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        app.settle();
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        // Only shown lists with an adapter are collected, so hidden lists and lists not yet bound
        // are skipped.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            out.add((RecyclerView) view);
        }
        // Recurses depth-first through every child, so nested lists are found and come out in
        // view-tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void kpiCategoriesSumTheUsersTransactionsAndOpenTheirDetails() {
        app.tap("KPI");
        assertTrue(app.screen(), shows("points_count: 120 points"));
        assertTrue(shows("category_amount: 38"));
        app.tap("Customer reviews");
        // The category's amount on the list, 38, matches the header of its transaction screen.
        assertTrue(app.screen(), shows("header_title: 38 points"));
        assertTrue(shows("Positive review"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletShowsTheListAndTheChosenCourseSideBySide() {
        // On a tablet the details pane starts with a placeholder until a material is chosen.
        assertTrue(app.screen(), shows("Select a material to see its results"));
        app.tap("Course: Handling objections");
        assertTrue(app.screen(), shows("Course: Handling objections"));
        assertTrue(shows("tries: 0/3"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletShowsTheChosenKpiCategorysTransactionsBesideTheCategories() {
        app.tap("KPI");
        assertTrue(app.screen(), shows("Monthly plan step"));
        app.tap("Customer reviews");
        assertTrue(app.screen(), shows("Positive review"));
        // Choosing a category replaces the pane's transactions, so an entry shown before the
        // choice is gone.
        assertFalse(shows("Monthly plan step"));
    }
}
