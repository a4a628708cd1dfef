/*
 * Logs in as "user", waits for the main screen, opens the profile from the drawer header and the
 * personal-data form from its Data tab, then fills the form and checks both the screen and the
 * stub server's stored user. Views are looked for inside the form's activity_container, so the
 * profile beneath it can't answer; question rows are found by the hint of their input layout, and
 * the data file is re-read to see what was sent. The screen qualifier gives a height of 2000dp, so
 * more list rows can be laid out at once.
 */
package com.elberex.core.screens.personal_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elberex.AppDriver;
import com.elberex.core.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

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
        data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");

        // The profile's personal-data card (its Data tab; the drawer's user header opens the profile) opens the form.
        for (long end = System.currentTimeMillis() + 30_000; !(app.current() instanceof MainActivity)
                && System.currentTimeMillis() < end; ) {
            // Settles again and again until MainActivity is current, bounded by 30 seconds of
            // wall-clock time rather than looper time.
            app.settle();
        }
        // Robolectric draws no frames, so the drawer's slides are finished at once.
        DrawerLayout drawer = (DrawerLayout) app.find("drawer_layout");
        drawer.openDrawer(GravityCompat.START, false);
        app.tap("Smith Anna");
        drawer.closeDrawer(GravityCompat.START, false);
        app.tap("Data");
        app.tap("Fill in your personal data");
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /** The form's view with this text: the form overlays the profile, whose Data tab has its own "Contacts". */
    private View onForm(View view, String text) {
        // A depth-first search for the first TextView whose text equals the given one exactly; it
        // returns null if there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onForm(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View form() {
        return app.find("activity_container");
    }

    /** Opens the form's section with this name. */
    private void expand(String section) {
        View view = onForm(form(), section);
        // The label itself may not take clicks, so the search climbs its parents to the first
        // clickable one.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.settle();
    }

    /** The row of the question with this name. */
    private View row(String name) {
        // Only the rows the RecyclerView has created are searched; each row's hint is read from
        // general_text_layout or, failing that, from input_layout, and a missing question throws
        // with the screen dump.
        RecyclerView list = form().findViewById(R.id.list);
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
        // DatePicker months count from 0, so pickDate(1990, 4, 17) picks 17 May 1990, which shows
        // as 17.05.1990.
        row("Date of birth").findViewById(R.id.input).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    private JsonObject user() throws Exception {
        // The first user entry of the data file as it is stored now.
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void eachFieldIsCheckedAndTheFormGoesOnlyWithEveryRequiredAnswer() throws Exception {
        assertNotNull(onForm(form(), "Contacts"));
        assertNotNull(onForm(form(), "Details"));
        assertFalse(shows("Empty section"));
        expand("Contacts");
        expand("Details");

        answer("Mobile phone", "call me");
        // The activated state marks an answer that the check refused; the valid number then clears
        // it.
        assertTrue(row("Mobile phone").isActivated());
        answer("Mobile phone", "+1 555 0100");
        assertFalse(row("Mobile phone").isActivated());
        answer("Full name", "Anna Smith");
        // With the name and the phone answered, two of the three required answers are given, and
        // Send stays disabled until the date is picked.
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
        expand("Contacts");
        expand("Details");
        answer("Full name", "Anna Smith");
        answer("Mobile phone", "+1 555 0100");
        pickDate(1990, 4, 17);
        // The e-mail is typed while its field keeps focus, so no leave-field check runs and the
        // refusal comes from the send.
        row("Personal e-mail").findViewById(R.id.general_text).requestFocus();
        ((EditText) row("Personal e-mail").findViewById(R.id.general_text)).setText("not an address");
        app.tap("send_personal_data");

        assertTrue(shows("Some answers need to be corrected"));
        assertTrue(row("Personal e-mail").isActivated());
        assertFalse(row("Full name").isActivated());
        // The server keeps the status at filling, where the accepted form moved it to check.
        assertEquals("filling", user().getAsJsonObject("personal_data").get("status").getAsString());
    }
}
