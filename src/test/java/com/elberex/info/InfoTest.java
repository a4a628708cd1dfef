package com.elberex.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.webkit.WebView;

import com.elberex.AppDriver;
import com.elberex.ElberexApp;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.info.screens.pdf.PdfAndroidScreen;
import com.elberex.info.services.DownloadsProvider;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.modules.MainModule;
import com.elberex.screens.android.module.AndroidContainerModule;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The info jobs from the start, as the user "user": catalogs, offline download, materials, details,
 * favourites, search, the PDF viewer, the interactive catalog, sync and certificates.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        data = folder.newFile("data.json");
        Files.copy(new File("stubs/server/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The server serves the files beside its data file.
        Files.createSymbolicLink(new File(folder.getRoot(), "files").toPath(), new File("stubs/server/files").getAbsoluteFile().toPath());
        server = new StubServer(data).start(0);
        System.setProperty(ElberexApp.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        // The device has free space for downloads.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
        BaseApp.getApplication().getModuleManager().forwardModule(InfoModule.MODULE_ID);
        app.settle();
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    private JsonObject user() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void catalogListShowsTheServersCatalogsAndTheBuiltInEntries() {
        assertTrue(shows("Products"));
        assertTrue(shows("Interactive catalog"));
        assertTrue(shows("Favourites"));
        assertTrue(shows("Screenshots"));
        assertTrue(shows("Certificates"));
    }

    @Test
    public void materialsAreGroupedBySubcategoryAndAFavouriteIsListed() {
        app.tap("Products");
        assertTrue(shows("Phones"));
        assertTrue(shows("Tablets"));
        assertTrue(shows("Phone X price list"));
        app.tap("favorite");
        app.back();
        app.tap("Favourites");
        assertTrue(shows("Phone X price list"));
        assertFalse(shows("Tablet Z price list"));
    }

    @Test
    public void searchFindsMaterialsOfEveryCatalog() {
        app.tap("action_search");
        app.type("search_src_text", "price");
        assertTrue(shows("Phone X price list"));
        assertTrue(shows("Tablet Z price list"));
        assertFalse(shows("Our history"));
    }

    @Test
    public void interactiveCatalogIsUnpackedAndShown() {
        app.tap("Interactive catalog");
        String url = shadowOf((WebView) app.find("webViewHtml")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("index.html"));
    }

    @Test
    public void syncSendsViewsAndFavourites() throws Exception {
        app.tap("Products");
        app.tap("Phone X price list");
        app.tap("favorite");
        BaseApp.getApplication().getAssembly().getInstance(InfoSynchronizationService.class).sync(new EmptyUpdateListener());
        app.settle();
        assertTrue(user().getAsJsonArray("info_favorites").toString().contains("1"));
        assertTrue(user().getAsJsonObject("info_views").getAsJsonObject("materials").has("1"));
    }

    @Test
    public void certificatesAreListedFromTheServer() {
        app.tap("Certificates");
        assertTrue(shows("Selling basics"));
        assertTrue(shows("Product test"));
        assertFalse(shows("Management test"));
    }
}
