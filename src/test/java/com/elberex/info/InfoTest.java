/*
 * Drives the info module end to end through AppDriver as "user", against a StubServer on a
 * per-test copy of the stub data, with the module already open when each test starts. Tests tap
 * through catalogs, materials, downloads, certificates and screenshots, read the screen's texts,
 * and inspect intents handed to the system chooser or files the app wrote. Server answers are
 * changed by editing server.data, and the data file is read back to see what a sync sent.
 * Downloads are held by putting a TestScheduler in place of the IO scheduler, and teardown removes
 * that handler before stopping the server.
 */
package com.elberex.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.info.services.sync.InfoSynchronizationService;
import com.elberex.learn.services.LearnContextInteractorService;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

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
    private final TestScheduler held = new TestScheduler();

    @Before
    public void start() throws Exception {
        data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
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
        // Reset first, so a test that failed while holding IO work does not leave the handler
        // installed for the next test.
        RxJavaPlugins.setIoSchedulerHandler(null);
        server.stop();
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /**
     * The first user's record in the data file, read afresh on each call.
     */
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
        // Phones and Tablets head the subcategory groups; only the material marked favourite then
        // appears under Favourites.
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
    public void interactiveCatalogIsUnpackedShownAndItsViewSent() throws Exception {
        app.tap("Interactive catalog");
        WebView page = (WebView) app.find("webViewHtml");
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("index.html") && new File(url.substring(7)).exists());
        // The WebView reports the page loaded, as the device's engine does.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        app.settle();
        // Category 3 appears in info_views once the page reports loading at 100, showing the view
        // reached the server.
        assertTrue(user().getAsJsonObject("info_views").getAsJsonObject("categories").has("3"));
    }

    @Test
    public void syncSendsViewsAndFavourites() throws Exception {
        app.tap("Products");
        app.tap("Phone X price list");
        app.tap("favorite");
        // Sync is called on the service directly; its listener ignores callbacks, so the data file
        // is checked after settling.
        BaseApp.getApplication().getAssembly().getInstance(InfoSynchronizationService.class).sync(new EmptyUpdateListener());
        app.settle();
        // Both the favourite and the view of material 1 must reach the first user's record.
        assertTrue(user().getAsJsonArray("info_favorites").toString().contains("1"));
        assertTrue(user().getAsJsonObject("info_views").getAsJsonObject("materials").has("1"));
    }

    @Test
    public void syncReceivesTheServersChanges() {
        JsonArray materials = server.data.getAsJsonObject("info").getAsJsonArray("materials");
        // Renaming material 1 and raising its updated_at marks it changed, and removing entry 2
        // drops Tablet Z price list from what the server returns.
        materials.get(1).getAsJsonObject().addProperty("name", "Phone Y photo, new");
        materials.get(1).getAsJsonObject().addProperty("updated_at", 2000);
        materials.remove(2);
        BaseApp.getApplication().getAssembly().getInstance(InfoSynchronizationService.class).sync(new EmptyUpdateListener());
        app.settle();
        app.tap("Products");
        assertTrue(shows("Phone Y photo, new"));
        assertFalse(shows("Tablet Z price list"));
    }

    @Test
    public void viewDatesReceivedByASyncAreSentBackUnchanged() throws Exception {
        // The user viewed the catalog on another device.
        JsonObject views = new JsonObject();
        // The value is compared unchanged after two syncs: the first brings it in, and the second
        // must send it back as it came.
        views.add("categories", JsonParser.parseString("{\"1\":1797553125}"));
        views.add("materials", new JsonObject());
        server.data.getAsJsonArray("users").get(0).getAsJsonObject().add("info_views", views);
        InfoSynchronizationService sync = BaseApp.getApplication().getAssembly().getInstance(InfoSynchronizationService.class);
        sync.sync(new EmptyUpdateListener());
        app.settle();
        sync.sync(new EmptyUpdateListener());
        app.settle();
        assertEquals(1797553125L, user().getAsJsonObject("info_views").getAsJsonObject("categories").get("1").getAsLong());
    }

    /** Taps OK on the dialog that is showing, if one is (the mobile-data warning, a confirmation). */
    private void ok() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Does nothing when no dialog is showing, so it can follow taps that may or may not raise
        // one.
        if (dialog != null && dialog.isShowing()) {
            // button1 is the dialog's positive button.
            dialog.findViewById(android.R.id.button1).performClick();
            app.settle();
        }
    }

    /** Taps the view and returns the intent it hands to the system's chooser. */
    private Intent startedBy(String id) {
        app.find(id).performClick();
        // The chooser is started through the application, so the application's shadow records it;
        // the intent inside EXTRA_INTENT is the one the app built.
        Intent chooser = shadowOf(BaseApp.getApplication()).getNextStartedActivity();
        app.settle();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void catalogDownloadIsPausedResumedAndDeleted() {
        // Downloads wait while the test holds the IO threads, so the running state can be seen.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        // held is never triggered here, so the download's IO work stays queued and the row can be
        // paused while it reads as running.
        app.tap("download_layout");
        ok();
        app.tap("pause_layout");
        assertTrue(app.screen(), shows("Paused"));
        // With the real scheduler back, tapping download again resumes and finishes the catalog.
        RxJavaPlugins.setIoSchedulerHandler(null);
        app.tap("download_layout");
        ok();
        assertTrue(app.screen(), shows("Downloaded"));
        // Once downloaded, the material can be shared straight from its stored file.
        app.tap("Products").tap("Phone X price list").tap("action_share");
        Intent share = startedBy("share");
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        app.back().back().back();
        // cancel_layout deletes the downloaded catalog after its confirmation.
        app.tap("cancel_layout");
        ok();
        assertFalse(app.screen(), shows("Downloaded"));
    }

    /** Every file of Company is one of Products too: removed, Company no longer reads downloaded, Products still does. */
    @Test
    public void aCatalogRemovedBesideOneSharingItsFilesIsNoLongerDownloaded() {
        app.tap("download_layout");
        // Each download needs its own confirmation through ok.
        ok();
        app.tap("download_layout");
        ok();
        app.tap("cancel_layout#2");
        ok();
        // Exactly one row may still read Downloaded after the removal.
        assertEquals(app.screen(), 1, app.texts().stream().filter(text -> text.startsWith("subtitle: Downloaded")).count());
        assertTrue(app.screen(), shows("subtitle: Downloaded"));
    }

    @Test
    public void queuedCatalogIsDequeuedAndTheRunningOneStopped() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        app.tap("download_layout");
        ok();
        app.tap("download_layout");
        ok();
        // With IO held, the first download keeps running, so the second waits In queue.
        assertTrue(app.screen(), shows("In queue"));
        app.tap("remove_queue_layout");
        ok();
        assertFalse(app.screen(), shows("In queue"));
        app.tap("stop_layout");
        ok();
        RxJavaPlugins.setIoSchedulerHandler(null);
        // The trailing space counts only rows whose subtitle offers a download and leaves out
        // Downloaded; 3 such rows means neither catalog stayed queued or running.
        assertEquals(app.screen(), 3, app.texts().stream().filter(text -> text.startsWith("subtitle: Download ")).count());
    }

    @Test
    public void detailsOpenTheMaterialsPdfAndPicture() {
        // The catalog is not downloaded and the document not opened, so its file can't be shared yet.
        app.tap("Products").tap("Phone X price list").tap("action_share").tap("share");
        assertTrue(app.screen(), shows("The file is not downloaded yet"));
        app.back().tap("attachment");
        // The pdf_view must hold at least one rendered child inside its first child.
        assertTrue(app.screen(), ((ViewGroup) ((ViewGroup) app.find("pdf_view")).getChildAt(0)).getChildCount() > 0);
        app.back().tap("image");
        assertTrue(((ImageView) app.find("image")).getDrawable() != null);
        // Opened once, the document is shared from where the viewer fetched it.
        app.back().tap("action_share");
        Intent share = startedBy("share");
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void screenshotsAreListedAndOpenInTheImageViewer() throws Exception {
        // A training video saves its frame through learn's context service.
        BaseApp.getApplication().getAssembly().getInstance(LearnContextInteractorService.class)
                .saveScreenshot(BitmapFactory.decodeFile("stubs/server/files/logo.png"));
        app.tap("Screenshots");
        // Screen texts read as id: text; the first one holding a screenshot name is used, or the
        // whole screen dump when none is found.
        String shot = app.texts().stream().filter(text -> text.contains(": screenshot_")).findFirst().orElse(app.screen());
        // The part after ": " is the text to tap.
        app.tap(shot.substring(shot.indexOf(": ") + 2));
        assertTrue(((ImageView) app.find("image")).getDrawable() != null);
    }

    @Test
    public void anEmptyCatalogOffersRefreshThenSupport() {
        JsonObject info = server.data.getAsJsonObject("info");
        // Material 3 is removed and synced away before Company is opened.
        info.getAsJsonArray("materials").remove(3);
        BaseApp.getApplication().getAssembly().getInstance(InfoSynchronizationService.class).sync(new EmptyUpdateListener());
        app.settle();
        // A broken entry makes the server fail while the catalog is opened.
        info.getAsJsonArray("categories").add(JsonNull.INSTANCE);
        app.tap("Company");
        // The empty view offers refresh before support.
        assertTrue(app.screen(), shows("Nothing here yet") && app.find("refresh") != null);
        // JsonArray.remove(JsonElement) drops the first equal element, here the JsonNull, so the
        // refresh succeeds and the support offer appears.
        info.getAsJsonArray("categories").remove(JsonNull.INSTANCE);
        app.tap("refresh");
        assertTrue(app.screen(), app.find("support_text") != null);
        app.tap("support");
        assertTrue(app.await("Contact us").find("write") != null);
    }

    @Test
    public void certificatesAreSearchedLocally() {
        app.tap("Certificates").tap("action_search");
        app.type("search_src_text", "Product");
        app.settle();
        assertTrue(app.screen(), shows("Product test"));
        assertFalse(app.screen(), shows("Selling basics"));
    }

    @Test
    public void certificateIsViewedAndSharedByMailPrintAndGallery() {
        app.tap("Certificates").tap("Selling basics");
        assertTrue(((ImageView) app.find("image")).getDrawable() != null);
        app.tap("action_share");
        Intent mail = startedBy("email");
        // The email choice hands over a mailto: intent with the certificate image as its stream.
        assertEquals("mailto:", mail.getDataString());
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        app.tap("action_share").tap("print");
        assertFalse(app.screen(), app.screen().contains("print:"));
        // Saving to the gallery needs the write permission, granted only just before the gallery
        // choice.
        shadowOf(BaseApp.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap("action_share").tap("gallery");
        // The saved file name is the certificate title with its space replaced by an underscore.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Selling_basics.png").exists());
    }

    @Test
    public void aCertificateThatCannotBeFetchedOffersRetryOrBack() {
        server.data.getAsJsonObject("info").getAsJsonArray("certificates").get(0).getAsJsonObject()
                .addProperty("url", "{base}files/missing.png");
        app.tap("Certificates").tap("Selling basics");
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // button2, the negative button, goes back to the certificate list.
        error.findViewById(android.R.id.button2).performClick();
        app.settle();
        assertTrue(app.screen(), shows("Product test"));
    }

    @Test
    public void certificatesAreListedFromTheServer() {
        app.tap("Certificates");
        assertTrue(shows("Selling basics"));
        assertTrue(shows("Product test"));
        assertFalse(shows("Management test"));
    }
}
