/*
 * Drives the events module through AppDriver against a StubServer on a per-test copy of the stub
 * data, logged in as "user". Login is kept apart from opening the module, so the deep-link and
 * sync tests can act without first showing the list. Tests change the server's in-memory data to
 * steer its answers, then check the screen or read the data file back to see what the server
 * recorded. A TestScheduler can take the place of the IO scheduler to hold network answers until
 * the test releases them.
 */
package com.elberex.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.events.services.EventsProvider;
import com.elberex.screens.ScreenModule;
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

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The events module's jobs as "user": a past kick-off (completed), an online webinar open for sign-up, a full
 * training (limit 2), a team building whose registration closed, and an undated leadership course (a plan).
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;
    /**
     * While this scheduler is installed as the IO handler, work scheduled there waits until
     * triggerActions runs it.
     */
    private final TestScheduler held = new TestScheduler();

    @Before
    public void start() throws Exception {
        // Only the data is copied here; the server and the app start in login, which each test
        // calls.
        data = AppDriver.copyData(folder.getRoot());
    }

    private void login() throws Exception {
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.await("accept").tap("accept");
        app.await("MainActivity");
    }

    private void open() throws Exception {
        login();
        BaseApp.getApplication().getModuleManager().forwardModule(EventsModule.MODULE_ID);
        app.settle();
    }

    @After
    public void stop() {
        // The server exists only once a test has called login.
        if (server != null) {
            server.stop();
        }
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /**
     * Reads the data file afresh and takes a list entry by index; index 1 is the webinar.
     */
    private JsonObject event(int index) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonObject("events").getAsJsonArray("list").get(index).getAsJsonObject();
    }

    @Test
    public void allEventsShowSeparatorsAndJoinFromTheRow() throws Exception {
        open();
        assertTrue(shows("Plans"));
        assertTrue(shows("Product webinar"));
        assertTrue(shows("Registration is closed"));
        ((RecyclerView) app.find("list")).scrollToPosition(0);
        app.settle();
        assertTrue(shows("Upcoming"));
        app.tap("Participate");
        // Joining from the row is recorded in the webinar's participants under key 1, with value
        // 2.
        assertEquals(2, event(1).getAsJsonObject("participants").get("1").getAsInt());
        assertTrue(shows("I am going"));
    }

    @Test
    public void aRefusedJoinFromTheRowShowsTheServersAnswer() throws Exception {
        open();
        JsonObject webinar = server.data.getAsJsonObject("events").getAsJsonArray("list").get(1).getAsJsonObject();
        // A limit of 1, already filled by participant 3, makes the server refuse the join, and its
        // message is shown.
        webinar.addProperty("limit", 1);
        webinar.getAsJsonObject("participants").addProperty("3", 2);
        app.tap("Participate");
        assertTrue(app.screen(), shows("The participant limit is reached"));
    }

    @Test
    public void filterOnlineKeepsTheWebinar() throws Exception {
        open();
        // The filter is a menu action that opens a dialog of radio buttons; checking online and
        // confirming keeps only online events.
        shadowOf(app.current()).clickMenuItem(R.id.events_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.participation_online)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle();
        assertTrue(shows("Product webinar"));
        assertFalse(shows("Sales kick-off"));
    }

    @Test
    public void plansShowTheUndatedCourse() throws Exception {
        open();
        app.tap("Plans");
        assertTrue(shows("Leadership course"));
    }

    @Test
    public void detailsSignUpAndSignOff() throws Exception {
        open();
        app.tap("Product webinar");
        assertTrue(shows("New products explained online."));
        assertTrue(shows("15:00 Webinar"));
        // The same sign_up button toggles: first it registers, then, shown as Cancel
        // participation, it removes key 1 from the participants.
        app.tap("sign_up");
        assertTrue(shows("Cancel participation"));
        app.tap("sign_up");
        assertFalse(event(1).getAsJsonObject("participants").has("1"));
    }

    @Test
    public void detailsOfAnEventTheServerNoLongerHasShowAnError() throws Exception {
        open();
        // Removing the webinar from the server's list after the screen loaded makes the details
        // request fail.
        server.data.getAsJsonObject("events").getAsJsonArray("list").remove(1);
        app.tap("Product webinar");
        assertTrue(app.screen(), shows("Server error. Please try again later"));
    }

    @Test
    public void pdfMaterialOpensTheViewerAndIsShared() throws Exception {
        open();
        app.tap("Negotiation training");
        app.tap("/info_price_list.pdf");
        assertTrue(app.screen(), shows("Document"));
        shadowOf(app.current()).clickMenuItem(R.id.action_share);
        app.settle();
        app.find("share").performClick();
        // Sharing goes through a chooser; its EXTRA_INTENT is the send intent, carrying the PDF as
        // its stream.
        Intent chooser = shadowOf(app.current()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void deepLinkOpensAnEventThatIsNotCached() throws Exception {
        login();
        // Emptying the local events cache means the linked event can't be read from it and must
        // come from the server.
        BaseApp.getApplication().getAssembly().getInstance(EventsProvider.class).deleteAll();
        // The answers wait until the details are open, so the list's answer lands after them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        BaseApp.getApplication().getModuleManager().forwardModule(EventsModule.MODULE_ID, new EventsModuleArguments(3, false));
        app.settle();
        // The handler is removed before triggering, so work started by the released answers runs
        // on the normal scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null);
        held.triggerActions();
        app.settle();
        assertTrue(shows("Two days of practice."));
        assertTrue(shows("Registration is closed"));
    }

    @Test
    public void syncStoresTheEvents() throws Exception {
        login();
        CountDownLatch done = new CountDownLatch(1);
        ((EventsModule) BaseApp.getApplication().getModuleManager().getModules().get(EventsModule.MODULE_ID)).syncData(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                done.countDown();
            }

            @Override
            public void onError(Exception e) {
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Five stored events, the five the stub data describes.
        assertEquals(5, BaseApp.getApplication().getAssembly().getInstance(EventsProvider.class).getList().size());
    }
}
