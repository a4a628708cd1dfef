/*
 * Drives the profile screens end to end against a StubServer serving a per-test copy of the data
 * file, signed in as the ordinary user. start signs in and waits up to 30 seconds of wall time for
 * the main activity. It then opens the profile through the drawer's user header, so every test
 * begins on the profile dashboard. Tests tap by visible text and assert on the screen dump. They
 * reread the data file through stored() to check what the app's requests changed on the server.
 */
package com.elberex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.user.UserAccount;
import com.elberex.core.data.user.UserAccountManager;
import com.elberex.stubserver.StubServer;
import com.elberex.view.MainActivity;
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

import java.io.File;
import java.nio.file.Files;

/**
 * The profile jobs from the start, as the user "user": dashboard, data tab, settings, password, downloads, badges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProfileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // Each test gets its own copy of the data, so writes such as a changed password or a like
        // don't leak into other tests.
        data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
        // Learn is the first tab once the splash's sync ends: the drawer's user header opens the dashboard.
        for (long end = System.currentTimeMillis() + 30_000; !(app.current() instanceof MainActivity)
                && System.currentTimeMillis() < end; ) {
            // Each settle runs the queued work. The loop ends once the main activity is current or
            // 30 seconds of wall time pass, whichever comes first.
            app.settle();
        }
        // Robolectric draws no frames, so the drawer's slides are finished at once.
        DrawerLayout drawer = (DrawerLayout) app.find("drawer_layout");
        drawer.openDrawer(GravityCompat.START, false);
        // The drawer header shows the signed-in user's name, so tapping that text opens the
        // profile.
        app.tap("Smith Anna");
        drawer.closeDrawer(GravityCompat.START, false);
    }

    @After
    public void stop() {
        // Stopping the server after each test frees it for the next test's fresh server.
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    private JsonObject stored() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject();
    }

    private void menu(int id) {
        // The shadow calls the activity's menu handler for the item id without a drawn toolbar,
        // and the settle lets the opened screen load.
        shadowOf(app.current()).clickMenuItem(id);
        app.settle();
    }

    @Test
    public void dashboardShowsTheServersWidgetsAndSendsLikes() throws Exception {
        // 340 points: place 31 of the company's rating (RatingRoutes).
        assertTrue(shows("user_place: 31"));
        assertTrue(shows("Smith Anna"));
        assertTrue(shows("Five tips for the checkout"));
        app.tap("like_count");
        // The like shows up on the server in the first discover's liked_by list. The check matches
        // the text 1 anywhere in that array's JSON.
        assertTrue(stored().getAsJsonObject("profile").getAsJsonArray("discovers").get(0).getAsJsonObject()
                .getAsJsonArray("liked_by").toString().contains("1"));
    }

    @Test
    public void dataTabShowsContactsManagerAndGroups() {
        app.tap("Data");
        assertTrue(shows("+10000000001"));
        assertTrue(shows("Northport"));
    }

    @Test
    public void settingsUploadTheEditedAvatar() throws Exception {
        // The avatar flow below runs with write-storage permission already granted to the
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(R.id.settings);
        assertTrue(shows("login: user"));
        app.tap("avatar");
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_current_avatar).performClick();
        app.settle();
        app.tap("done");
        // After the upload, the first stored user's avatar url contains avatars/1- on the server.
        assertTrue(stored().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("avatar").get("url").getAsString().contains("avatars/1-"));
        assertTrue(shows("Profile updated"));
    }

    @Test
    public void changePasswordShowsTheServersErrorThenSavesTheAccount() throws Exception {
        menu(R.id.settings);
        app.tap("password");
        app.type("edit_password_text", "user123").tap("save_button");
        // Submitting the current password shows the server's error on screen.
        assertTrue(shows("The new password is the same as the current one"));
        app.type("edit_password_text", "secret456").tap("save_button");
        assertTrue(shows("Profile updated"));
        // The stub server now holds the new password for the first user.
        assertEquals("secret456", stored().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
        UserAccount account = BaseApp.getApplication().getAssembly().getInstance(UserAccountManager.class).getLastAccount();
        // The saved account keeps the password only when its save-password box was ticked.
        // Otherwise it holds an empty string.
        assertEquals(account.isSavePasswordCheckBox() ? "secret456" : "", account.getPassword());
    }

    @Test
    public void downloadsOpenFromTheSettings() {
        menu(R.id.settings);
        app.tap("downloads");
        // The downloads screen is recognized by its action bar title.
        assertEquals("Downloads", ((AppCompatActivity) app.current()).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void ownBadgesShowTheirDetails() {
        // The entry's label carries the user's points total, 35.
        app.tap("My badges, 35 points");
        assertTrue(shows("Top seller"));
        app.tap("Team player");
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Helped a colleague", ((TextView) details.findViewById(R.id.description)).getText().toString());
    }
}
