/*
 * Runs the login path and the gates after it against a stub server serving a per-test copy of the
 * data, with the app launched fresh before each test. Tests type into views and tap them by name
 * through the driver, then check the screen text, the auth and licence stores held by the app's
 * assembly, or the data file the server writes.
 */
package com.elberex.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The auth jobs from the start, as a user: login, the gates after it, the questionnaire and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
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

    private void login(String login, String password) {
        app.type("login", login).type("password", password).tap("enter");
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /** The code the stub server "sent" to the newbie for that purpose. */
    private String code(String purpose) throws Exception {
        // Re-reads the data file and returns the code stored for the purpose under the user whose
        // login is newbie; with no such user it throws IllegalStateException.
        for (JsonElement user : JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("login").getAsString().equals("newbie")) {
                return user.getAsJsonObject().getAsJsonObject("codes").getAsJsonObject(purpose).get("code").getAsString();
            }
        }
        throw new IllegalStateException();
    }

    private void newbieThroughLicenceAndAccessCode() {
        // Gets the newbie past the licence and past an access code of 4321, so the next step is
        // the verification code.
        login("newbie", "newbie123");
        app.tap("accept");
        app.type("access_code_input", "4321").tap("accept_code_btn");
    }

    @Test
    public void licenceBlocksUntilAcceptedThenTheMainModuleOpens() {
        login("user", "user123");
        assertTrue(shows("license_text: User agreement"));
        // Back from the licence returns to the login screen.
        app.back();
        assertTrue(shows("enter"));
        // Started again with the session kept, the licence is still asked for.
        app = new AppDriver().launch();
        assertTrue(shows("license_text: User agreement"));
        app.tap("accept");
        assertTrue(BaseApp.getApplication().getAssembly().getInstance(LicenseStorage.class).isLicenseAccepted());
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void accessCodeLocksOutAfterThreeWrongCodes() {
        login("newbie", "newbie123");
        app.tap("accept");
        // Three wrong codes in a row; only the first two leave a dialog to dismiss, since the
        // third locks the code entry out.
        for (int i = 0; i < 3; i++) {
            app.type("access_code_input", "0000").tap("accept_code_btn");
            if (i < 2) {
                app.tap("OK"); // the wrong code's dialog
            }
        }
        assertTrue(shows("try_enter_later_text: Try again in 0"));
        assertFalse(shows("accept_code_btn"));
        assertTrue(BaseApp.getApplication().getAssembly().getInstance(LicenseStorage.class).isAccessCodeNeeded());
    }

    @Test
    public void verificationStepsThenTheQuestionnaireMarksAWrongField() throws Exception {
        newbieThroughLicenceAndAccessCode();
        app.type("code", "00000").tap("send");
        assertTrue(shows("Wrong code"));
        // After the wrong code is refused, the code the server stored for phone verification is
        // read from the data file and accepted.
        app.type("code", code("phone")).tap("send");
        app.tap("skip");
        RecyclerView list = (RecyclerView) app.find("list");
        String[] answers = {"nina@", "Trainer", "Store 5"};
        // The first three rows get answers, the first of them an incomplete e-mail address; the
        // send below must mark only that field, through its activated state.
        for (int i = 0; i < answers.length; i++) {
            ((TextView) list.getChildAt(i).findViewById(R.id.edit)).setText(answers[i]);
        }
        app.tap("send");
        assertTrue(list.getChildAt(0).findViewById(R.id.edit).isActivated());
        assertFalse(list.getChildAt(1).findViewById(R.id.edit).isActivated());
        ((TextView) list.getChildAt(0).findViewById(R.id.edit)).setText("nina@elberex.test");
        app.tap("send");
        assertEquals("MainActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void exitFromTheAccessCodeLogsOutAndRestartsAtLogin() {
        login("newbie", "newbie123");
        app.tap("accept");
        app.tap("exit_access_dialog_btn");
        // Exit leaves the access token as an empty string and the licence not accepted, and the
        // login screen follows.
        assertEquals("", BaseApp.getApplication().getAssembly().getInstance(AuthStorage.class).getAccessToken());
        assertFalse(BaseApp.getApplication().getAssembly().getInstance(LicenseStorage.class).isLicenseAccepted());
        assertTrue(shows("enter"));
    }

    @Test
    public void maintenanceIsToldFromTheSplash() {
        // The flag goes into the server's in-memory data before a fresh launch, so the splash's
        // request meets it.
        server.data.getAsJsonArray("companies").get(0).getAsJsonObject().addProperty("maintenance", true);
        app = new AppDriver().launch();
        assertEquals("The service is being updated, try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldIsRefused() {
        // Only the login is typed, so the password field stays empty.
        app.type("login", "user").tap("enter");
        assertTrue(shows("Enter the login and the password"));
        assertTrue(shows("enter"));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        login("user", "wrong");
        assertTrue(shows("Wrong login or password"));
        assertTrue(shows("enter"));
    }
}
