package com.elberex.core.screens.personal_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elberex.AppDriver;
import com.elberex.ElberexApp;
import com.elberex.core.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.BaseRouter;
import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.operators.AndroidScreenNavigationOperator;
import com.elberex.screens.assembly.DependencyContainer;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The personal-data form as the user "user" fills it: each field checked on leaving it, Send only with every
 * required answer, the server's refusal shown on its fields, then the thanks page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PersonalDataTest {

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

        // The profile's personal-data card opens the form through the module's BaseRouter.
        Activity activity = app.current();
        FrameLayout frame = new FrameLayout(activity);
        activity.addContentView(frame, new ViewGroup.LayoutParams(-1, -1));
        BaseRouter router = new BaseRouter(new Router<>()) {
            @Override
            public void startMainScreen() {
            }
        };
        new ScreenModule<BaseRouter, ModuleArguments>(router, BaseApp.getApplication().getAssembly()) {
            public int getId() {
                return 1;
            }

            public DependencyContainer getDependencies() {
                return null;
            }

            public void build() {
            }
        };
        router.addRouterNavigationOperatorToTop(new AndroidScreenNavigationOperator(frame, frame, null, activity));
        router.startPersonalDataScreen();
        app.settle();
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /** The row of the question with this name. */
    private View row(String name) {
        RecyclerView list = (RecyclerView) app.find("list");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextInputLayout layout = row.findViewById(R.id.general_text_layout);
            if (layout == null) {
                layout = row.findViewById(R.id.input_layout);
            }
            if (layout != null && name.contentEquals(layout.getHint())) {
                return row;
            }
        }
        throw new IllegalArgumentException("no question " + name + " on\n" + app.screen());
    }

    /** Types into the field and leaves it, which checks the answer with the server. */
    private void answer(String name, String text) {
        EditText field = row(name).findViewById(R.id.general_text);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
        app.settle();
    }

    private void pickDate(int year, int month, int day) {
        row("Date of birth").findViewById(R.id.input).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    private JsonObject user() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void eachFieldIsCheckedAndTheFormGoesOnlyWithEveryRequiredAnswer() throws Exception {
        assertTrue(shows("Contacts"));
        assertTrue(shows("Details"));
        assertFalse(shows("Empty section"));
        app.tap("Contacts");
        app.tap("Details");

        answer("Mobile phone", "call me");
        assertTrue(row("Mobile phone").isActivated());
        answer("Mobile phone", "+1 555 0100");
        assertFalse(row("Mobile phone").isActivated());
        answer("Full name", "Anna Smith");
        assertTrue(shows("2 of 3"));
        assertFalse(app.find("send_personal_data").isEnabled());

        pickDate(1990, 4, 17);
        assertTrue(shows("17.05.1990"));
        assertTrue(app.find("send_personal_data").isEnabled());
        app.tap("send_personal_data");

        assertTrue(shows("Thank you! Your form has been sent for checking"));
        JsonObject sent = user().getAsJsonObject("personal_data_answers");
        assertEquals("Anna Smith", sent.get("1").getAsString());
        assertEquals("+1 555 0100", sent.get("2").getAsString());
        assertTrue(sent.has("4"));
        assertEquals("check", user().getAsJsonObject("personal_data").get("status").getAsString());
    }

    @Test
    public void refusedAnswersShowTheServersMessageOnTheirFields() throws Exception {
        app.tap("Contacts");
        app.tap("Details");
        answer("Full name", "Anna Smith");
        answer("Mobile phone", "+1 555 0100");
        pickDate(1990, 4, 17);
        row("Personal e-mail").findViewById(R.id.general_text).requestFocus();
        ((EditText) row("Personal e-mail").findViewById(R.id.general_text)).setText("not an address");
        app.tap("send_personal_data");

        assertTrue(shows("Some answers need to be corrected"));
        assertTrue(row("Personal e-mail").isActivated());
        assertFalse(row("Full name").isActivated());
        assertEquals("filling", user().getAsJsonObject("personal_data").get("status").getAsString());
    }
}
