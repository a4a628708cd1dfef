/*
 * End-to-end tests of the messages module, driven through AppDriver against a stub server that
 * reads and writes a JSON data file copied into a temporary folder for each test. Each test calls
 * open to log in as user or boss, accept, and forward to the messages module, then taps and types
 * through the UI. Checks read either the rendered screen text or the data file's messages object,
 * so what the app sent to the server is asserted from the file. Tests that change server data
 * before login start the server themselves, which open then reuses; stop shuts the server down
 * after each test.
 */
package com.elberex.message_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.message_chat.screens.news_feed.news_edit.NewsEditView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.TimeZone;

/**
 * The messages module's jobs: news feed (3 posts by the boss, one with a survey, one with an image and a
 * document), the admin channel (4 messages, all new) and contact us.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * A fresh folder for each test, so the server's writes to the data file never carry over into
     * the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // Server writes during the test land in this copy, which messages and the notifications
        // test read back from disk.
        data = AppDriver.copyData(folder.getRoot());
    }

    private void open(String login) throws Exception {
        // A test may start and alter the server before logging in; open only starts one when none
        // is running, so those changes survive.
        if (server == null) {
            server = AppDriver.serve(data);
        }
        app = new AppDriver().launch();
        // The password is the login with 123 appended, so user logs in with user123.
        app.type("login", login).type("password", login + "123").tap("enter");
        app.tap("accept");
        // Jumps straight to the messages module instead of tapping through the hub; settle then
        // lets pending work finish before any check runs.
        BaseApp.getApplication().getModuleManager().forwardModule(MessagesModule.MODULE_ID);
        app.settle();
    }

    @After
    public void stop() {
        // Guarded because server is set only once open or a test has started it.
        if (server != null) {
            server.stop();
        }
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    private JsonObject messages() throws Exception {
        // Rereads the data file from disk on every call, so the result shows what the server has
        // stored by that moment.
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject().getAsJsonObject("messages");
    }

    private void menu(int id) {
        // Clicks a toolbar menu item, such as send or publish, through the Robolectric shadow of
        // the current activity.
        shadowOf(app.current()).clickMenuItem(id);
        app.settle();
    }

    @Test
    public void newsFeedShowsThePostsAndSendsTheVote() throws Exception {
        open("user");
        assertTrue(shows("Notifications"));
        assertTrue(shows("The new price list is out."));
        ((RecyclerView) app.find("list")).scrollToPosition(1);
        app.settle();
        assertTrue(shows("Where shall we hold the summer party?"));
        ((RadioButton) app.find("In the city park")).setChecked(true);
        app.settle();
        // The vote is stored on the second answer of the second post's survey, with voter id 1
        // added to that answer's voters.
        assertTrue(messages().getAsJsonArray("news").get(1).getAsJsonObject().getAsJsonObject("body")
                .getAsJsonObject("survey").getAsJsonArray("answers").get(1).getAsJsonObject().getAsJsonArray("voters").contains(JsonParser.parseString("1")));
        // Once the vote is cast, that answer is no longer rendered as a RadioButton.
        assertFalse(app.find("In the city park") instanceof RadioButton);
    }

    private int newDot(String tab) {
        // Reads the visibility of the new-marker view that shares a parent with the tab's title
        // view.
        return ((View) app.find(tab).getParent()).findViewById(R.id.tab_is_new).getVisibility();
    }

    @Test
    public void hubShowsTheEnabledTabsAndANewDotOnNotifications() throws Exception {
        open("user");
        // Tab titles appear in the screen text as tab_title followed by a colon and the title.
        assertTrue(shows("tab_title: News") && shows("tab_title: Contact us"));
        assertEquals(View.VISIBLE, newDot("Notifications"));
    }

    @Test
    public void withoutTheNewsFeedANewMessagesDotGoesOnNotifications() throws Exception {
        // The server is started here so its settings can be changed before open logs in; open
        // reuses this instance.
        server = AppDriver.serve(data);
        // Setting is_news_feed_enabled to the string 0 in the first company's settings hides the
        // News tab.
        server.data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("settings")
                .addProperty("is_news_feed_enabled", "0");
        open("user");
        assertFalse(shows("tab_title: News"));
        app.tap("Contact us");
        // A message push arrives while Contact us is open; the dot goes on Notifications, and the
        // open tab stays unmarked.
        app.push("type", "message", "type_id", "9001", "title", "HR", "body", "Payday moves to Friday");
        assertEquals(View.VISIBLE, newDot("Notifications"));
        assertEquals(View.INVISIBLE, newDot("Contact us"));
    }

    @Test
    public void notificationsShowTheServersMessagesAndAreMarkedRead() throws Exception {
        open("user");
        app.tap("Notifications");
        assertTrue(shows("Finish the safety test by Friday."));
        assertEquals(View.INVISIBLE, newDot("Notifications"));
        // Reads the first user from the data file to see that the app reported its messages as
        // seen.
        JsonObject user = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject();
        assertTrue(user.getAsJsonObject("seen_all").has("messages"));
        // The unread count kept by the app's AdminChannelProvider also drops to zero.
        assertEquals(0, BaseApp.getApplication().getAssembly().getInstance(AdminChannelProvider.class).getUnreadCount());
    }

    private long headers(String day) {
        // Counts day headers, which end with a colon, a space and the day.
        return app.texts().stream().filter(text -> text.endsWith(": " + day)).count();
    }

    @Test
    public void notificationsGetOneHeaderPerDayOfTheDevicesTimeZone() throws Exception {
        // The default zone is saved so finally can restore it; otherwise later tests in the same
        // JVM would run in GMT+03:00.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
        try {
            open("user");
            // 11 December 21:30 UTC is 12 December 00:30 on the device, a day after message 3 (11 December)
            server.data.getAsJsonObject("messages").getAsJsonArray("admin").get(3).getAsJsonObject()
                    .addProperty("send_date", 1797024600L);
            app.tap("Notifications");
            // The screen dump is the failure message, so a wrong count shows what was on screen.
            assertEquals(app.screen(), 1, headers("12 December"));
            // 12 December 01:00 UTC is 04:00 on the device: the same day, so no second header
            app.push("type", "message", "type_id", "9001", "title", "HR", "body", "Payday moves to Friday",
                    "google.sent_time", "1797037200000");
            assertEquals(app.screen(), 1, headers("12 December"));
            assertTrue(app.screen(), shows("Payday moves to Friday"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void documentIsDownloadedThenOpened() throws Exception {
        open("user");
        // a device with free space, whose user allows the storage permission
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100, 100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap("Documents");
        app.tap("info_price_list.pdf");
        assertTrue(app.screen(), shows("Downloaded"));
        View document = app.find("info_price_list.pdf");
        ((View) document.getParent()).performClick();
        // The started activity's intent carries the viewer intent as EXTRA_INTENT; its data path
        // points at the downloaded file, whose length on disk is checked.
        Intent open = shadowOf(app.current()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(584, new File(open.getData().getPath()).length());
    }

    @Test
    public void writeToSupportSendsSubjectMessageAndDeviceInfo() throws Exception {
        open("user");
        app.tap("Contact us");
        assertTrue(shows("+10000000000"));
        app.tap("write");
        // Opens the subject picker, picks an item and confirms with the dialog's button1.
        app.tap("subject").tap("Report a bug").tap("button1");
        app.type("message", "The video stops at 2:00");
        menu(R.id.send);
        // The first stored feedback letter carries the subject, the body and an info text that
        // includes the login.
        JsonObject letter = messages().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("Report a bug", letter.get("subject").getAsString());
        assertEquals("The video stops at 2:00", letter.get("body").getAsString());
        assertTrue(letter.get("info").getAsString().contains("Login: user"));
    }

    @Test
    public void supportRefusesAMessageWithoutSubject() throws Exception {
        open("user");
        app.tap("Contact us");
        app.tap("write");
        app.type("message", "Hello");
        menu(R.id.send);
        // Without a subject, sending is refused with a prompt and nothing reaches the server, so
        // the feedback array stays empty.
        assertTrue(shows("Choose a subject"));
        assertEquals(0, messages().getAsJsonArray("feedback").size());
    }

    @Test
    public void imageOpensFullScreen() throws Exception {
        open("user");
        app.tap("image");
        // image_close exists only while the full-screen image is shown.
        assertTrue(app.find("image_close") != null);
        app.tap("image_close");
        assertTrue(shows("The new price list is out."));
    }

    @Test
    public void bossPublishesAPostWithAnImage() throws Exception {
        open("boss");
        app.tap("actions");
        assertTrue(shows("New post"));
        app.type("news_edit_text", "Meeting at noon");
        // The photo is a copy of the stub logo in the temporary folder, so its stored URL ends
        // with photo.png.
        File image = folder.newFile("photo.png");
        Files.copy(new File("stubs/server/files/logo.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Reaches the current NewsEditView through the module's router and hands it the file as a
        // taken photo, so no camera is needed.
        ScreenModule module = (ScreenModule) BaseApp.getApplication().getModuleManager().getModules().get(MessagesModule.MODULE_ID);
        ((NewsEditView) module.getRouter().getCurrentScreen().getView()).insertMakedPhoto(Uri.fromFile(image).toString());
        menu(R.id.publish);
        // The feed already holds three posts, so the new one is stored at index 3.
        JsonObject post = messages().getAsJsonArray("news").get(3).getAsJsonObject();
        assertEquals("Meeting at noon", post.getAsJsonObject("body").get("text").getAsString());
        assertTrue(post.getAsJsonObject("body").getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString().endsWith("photo.png"));
        assertFalse(post.getAsJsonObject("body").has("survey"));
        assertTrue(shows("Meeting at noon"));
    }

    @Test
    public void bossEditsTheTextOfAPostAndKeepsItsImage() throws Exception {
        open("boss");
        app.tap("settings").tap("Edit");
        assertTrue(shows("The new price list is out."));
        app.type("news_edit_text", "The price list is updated.");
        menu(R.id.publish);
        // The edited post is stored at index 2; its text changes, and its image URL, ending with
        // logo.png, is kept.
        JsonObject body = messages().getAsJsonArray("news").get(2).getAsJsonObject().getAsJsonObject("body");
        assertEquals("The price list is updated.", body.get("text").getAsString());
        assertTrue(body.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString().endsWith("logo.png"));
        assertTrue(shows("The price list is updated."));
    }
}
