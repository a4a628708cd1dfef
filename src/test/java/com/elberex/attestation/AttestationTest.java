package com.elberex.attestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.elberex.AppDriver;
import com.elberex.ElberexApp;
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
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The attestation jobs as the user "user": tests, interviews and competency tests taken from the
 * module's home pager, with the answers stored by the stub server.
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
        data = folder.newFile("data.json");
        Files.copy(new File("stubs/server/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = new StubServer(data).start(0);
        System.setProperty(ElberexApp.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
        BaseApp.getApplication().getModuleManager().forwardModule(AttestationModule.MODULE_ID, null);
        app.settle();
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
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject().getAsJsonObject(key);
    }

    @Test
    public void testIsTakenAfterTheStrictModeWarningAndScored() throws Exception {
        assertTrue(app.screen(), shows("Safety rules"));
        app.tap("Safety rules");
        assertTrue(app.screen(), shows("2 questions"));
        app.tap("button_start");
        assertTrue(app.screen(), shows("Strict mode."));
        app.tap("start");
        app.tap("At each floor's entrance").tap("button_continue");
        app.tap("Helmet").tap("Gloves").tap("button_test_finish");
        confirmDialog();
        assertTrue(app.screen(), shows("100%"));
        JsonObject statistic = stored("attestation").getAsJsonObject("tests_statistics").getAsJsonObject("1").getAsJsonObject("1");
        assertEquals(4, statistic.get("user_scores").getAsInt());
        assertEquals(1, statistic.get("current_turn").getAsInt());
    }

    @Test
    public void timeOverFinishesTheTestWithTheAnswersGiven() throws Exception {
        app.tap("Safety rules");
        app.tap("button_start");
        app.tap("start");
        app.tap("At each floor's entrance");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        app.settle();
        assertTrue(app.screen(), shows("Time is over"));
        JsonObject statistic = stored("attestation").getAsJsonObject("tests_statistics").getAsJsonObject("1").getAsJsonObject("1");
        assertEquals(2, statistic.get("user_scores").getAsInt());
    }

    @Test
    public void interviewIsAnsweredAndThanked() throws Exception {
        app.tap("Interviews");
        app.tap("Workplace survey");
        app.tap("button_start");
        app.tap("Yes").tap("button_continue");
        app.tap("Light").tap("button_test_finish");
        confirmDialog();
        assertTrue(app.screen(), shows("Thank you for your answers!"));
        assertTrue(stored("attestation").getAsJsonObject("interviews_statistics").getAsJsonObject("1").has("1"));
    }

    @Test
    public void competencyTestIsSentAndItsResultShown() throws Exception {
        app.tap("Competencies");
        app.tap("Team lead profile");
        app.tap("button_start");
        app.tap("start");
        app.tap("By strengths").tap("button_check_active").tap("button_continue");
        app.tap("Never").tap("button_check_active").tap("button_test_finish");
        assertTrue(app.screen(), shows("50%"));
        JsonObject statistic = stored("competencies").getAsJsonObject("statistics").getAsJsonObject("1").getAsJsonObject("2");
        assertEquals(50, statistic.get("percent").getAsInt());
        // Opening the details cleared the test's new mark on the server.
        JsonArray seen = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("seen").getAsJsonArray("competencies/tests");
        assertTrue(seen.contains(new JsonPrimitive(2)));
    }
}
