/*
 * End-to-end tests against a StubServer backed by a data file copied for each test; after each
 * scenario the test reads that file back to see what the server stored. user() parses the whole
 * file and returns the first entry of its users array. One test logs in after a push token has
 * arrived. The other stores a changed TestStatistic locally, runs FullSyncService and waits up to
 * 30 seconds for onSyncFinished.
 */
package com.elberex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elberex.AppDriver;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.FullSyncListener;
import com.elberex.core.services.FullSyncService;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

/**
 * What the app tells the server as the user comes in, and the full sync that sends results kept offline.
 */
@RunWith(RobolectricTestRunner.class)
public class FullSynchronizationServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept as a field because the assertions read the server's stored JSON back from this file.
     */
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject user() throws Exception {
        // The file is read again on every call, so each call sees the server's latest writes.
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void theLoginSendsLastActiveAndThePushTokenGotBefore() throws Exception {
        // The messaging service gets its token before anyone logs in; the push.token assertion
        // shows that the login then sends it.
        Robolectric.setupService(FirebaseCloudMessagingService.class).onNewToken("token-1");
        app.type("login", "user").type("password", "user123").tap("enter");
        app.await("accept").tap("accept");
        // The server file is read only after the main activity is reached.
        app.await("MainActivity");
        assertTrue(user().has("last_active"));
        assertEquals("token-1", user().getAsJsonObject("push").get("token").getAsString());
    }

    @Test
    public void theFullSyncSendsAnOfflineTestResult() throws Exception {
        app.type("login", "user").type("password", "user123").tap("enter");
        app.await("accept").tap("accept");
        app.await("MainActivity");
        TestStatisticProvider statistics = BaseApp.getApplication().getAssembly().getInstance(TestStatisticProvider.class);
        // The statistic for test id 1 is marked as completed and changed; once it is stored, the
        // sync service reports statistics to send.
        TestStatistic statistic = statistics.getOrCreate(1);
        statistic.completed = 1;
        statistic.changed = true;
        statistic.userResults = new LinkedList<>();
        statistics.addObject(statistic);
        FullSyncService sync = BaseApp.getApplication().getAssembly().getInstance(FullSyncService.class);
        assertTrue(sync.getHasStatistics());
        // A one-element array, because the anonymous listener may only capture effectively final
        // locals but still has to set the flag.
        boolean[] finished = {false};
        sync.addListener(new FullSyncListener() {
            @Override
            public void onSyncFinished() {
                finished[0] = true;
            }

            @Override
            public void onSyncNotNeeded() {
            }

            @Override
            public void onSyncFailed() {
            }

            @Override
            public void onSyncError() {
            }
        });
        sync.sync();
        // The app settles repeatedly until the listener reports finished or 30 seconds pass; a
        // timeout fails at the assertion below.
        for (long end = System.currentTimeMillis() + 30_000; !finished[0] && System.currentTimeMillis() < end; ) {
            app.settle();
        }
        assertTrue(finished[0]);
        // After the sync finishes no statistics are pending, and the server file holds key "1"
        // under test "1" in attestation.tests_statistics.
        assertFalse(sync.getHasStatistics());
        assertTrue(JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonObject("attestation").getAsJsonObject("tests_statistics").getAsJsonObject("1").has("1"));
    }
}
