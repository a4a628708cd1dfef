package com.elberex.learn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elberex.AppDriver;
import com.elberex.ElberexApp;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The learn jobs from the start, as the user "user": catalog, category with its tags, course page, offline
 * download, sync.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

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
        app.tap("Learning");
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    private JsonObject learn() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject().getAsJsonObject("learn");
    }

    @Test
    public void catalogShowsCategoriesAndCoursesFromTheServer() {
        assertTrue(shows("Sales"));
        assertTrue(shows("Service"));
        assertTrue(shows("Selling basics"));
        assertTrue(shows("Service standards"));
    }

    @Test
    public void categorySeeAllFiltersByTag() {
        app.tap("more");
        assertTrue(shows("Handling objections"));
        app.tap("beginner");
        assertTrue(shows("Selling basics"));
        assertFalse(shows("Handling objections"));
    }

}
