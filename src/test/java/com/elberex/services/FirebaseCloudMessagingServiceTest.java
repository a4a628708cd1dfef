/*
 * End-to-end Robolectric tests that drive the app through AppDriver against a StubServer serving a
 * data file copied into a temporary folder. Every test launches the app fresh. Pushes arrive as
 * key/value pairs through AppDriver.push, and the admin channel provider taken from the app's
 * Assembly shows whether a message was stored.
 */
package com.elberex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Pushes as the host hands them to the app's messaging service.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseCloudMessagingServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // The server works on a copy inside the rule's folder, which JUnit deletes after each
        // test.
        File data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    private AdminChannelProvider adminChannel() {
        return BaseApp.getApplication().getAssembly().getInstance(AdminChannelProvider.class);
    }

    @Test
    public void anAdminChannelPushIsStoredShownAndOpensTheNotifications() {
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
        // type_id 9001 becomes the stored object's id, which getObject then reads back.
        app.push("type", "message", "type_id", "9001", "title", "HR", "body", "Payday moves to Friday");
        assertNotNull(adminChannel().getObject(9001));
        assertEquals("HR", app.notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The screen text checked is a message from the served data, not this push's body.
        app.openNotification();
        // the Notifications tab, with the admin channel's messages
        assertTrue(app.screen(), app.screen().contains("messageText: Finish the safety test by Friday."));
    }

    @Test
    public void pushesAreDroppedWhenLoggedOut() {
        // This test never logs in, so the push arrives while the app is logged out.
        app.push("type", "message", "type_id", "9002", "title", "HR", "body", "Hello");
        assertNull(adminChannel().getObject(9002));
        assertTrue(app.notifications().isEmpty());
    }
}
