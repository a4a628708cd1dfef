/*
 * Logs in as "user" against a stub server serving a per-test copy of the data, advances the main
 * looper by an hour so delayed work runs, then picks the notification whose text is the course
 * name and starts its saved intent to check that the course screen opens. The data is copied into
 * the test's temporary folder, and the server is stopped after the test.
 */
package com.elberex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import com.elberex.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * The modules' new items, found by the sync after the login, are reminded of an hour later, as the
 * configuration says.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aNewCourseIsRemindedOfAndTheReminderOpensIt() throws Exception {
        File data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        AppDriver app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.await("accept").tap("accept");
        app.await("MainActivity");
        // Robolectric's paused main looper only runs tasks whose delay has passed, so its clock is
        // moved on by an hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Notification reminder = null;
        for (Notification notification : app.notifications()) {
            if ("Selling basics".contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                reminder = notification;
            }
        }
        // The saved intent is the one the notification's pending intent was built from, so the app
        // starts as a tap on the notification would start it.
        app.launch(shadowOf(reminder.contentIntent).getSavedIntent());
        assertTrue(app.screen(), app.await("course_name").screen().contains("course_name: Selling basics"));
    }
}
