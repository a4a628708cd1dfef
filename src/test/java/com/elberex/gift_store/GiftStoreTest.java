/*
 * Drives the gift store module end to end through AppDriver against a StubServer on a per-test
 * copy of the stub data. open logs in with a given login, using that login plus 123 as the
 * password, and forwards the store module, so a test may first rewrite the data file or pick
 * another user. Tests act through taps, menu items and dialogs, and change server.data to make the
 * server answer differently mid-test. They read the gift_store section of the data file to check
 * what the server stored, such as carts, orders and points.
 */
package com.elberex.gift_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonArray;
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
import java.time.Duration;

/**
 * The gift store's jobs as the user "user" (1500 points, a coffee mug in the cart, orders 1 done, 2 in progress, 3 new).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        data = AppDriver.copyData(folder.getRoot());
    }

    private void open(String login) throws Exception {
        // The server starts here rather than in setup, so cartShowsTheStockErrorOnItsRow can
        // rewrite the data file before it is served.
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
        app.type("login", login).type("password", login + "123").tap("enter");
        app.tap("accept");
        BaseApp.getApplication().getModuleManager().forwardModule(GiftStoreModule.MODULE_ID);
        app.settle();
    }

    @After
    public void stop() {
        // Guarded because the server starts only in open.
        if (server != null) {
            server.stop();
        }
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    private JsonObject store() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject().getAsJsonObject("gift_store");
    }

    /**
     * Menu items are clicked on the current activity's shadow, then the app settles before the
     * screen is read.
     */
    private void menu(int id) {
        shadowOf(app.current()).clickMenuItem(id);
        app.settle();
    }

    /** Lets a snackbar close by itself. */
    private void waitSnackbar() {
        // Advances the main looper by five seconds so the snackbar closes on its own; the cancel
        // tests read the file only after this wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        app.settle();
    }

    @Test
    public void catalogueShowsPointsAndLoadsTheNextPage() throws Exception {
        open("user");
        assertTrue(shows("1500 points"));
        assertTrue(shows("Coffee mug"));
        RecyclerView list = (RecyclerView) app.find("list");
        // The first page shows 21 items, and scrolling far past the end loads the next page,
        // bringing the count to 23.
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollBy(0, 100_000);
        app.settle();
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void sortingCheapFirstReordersTheCatalogue() throws Exception {
        open("user");
        // Sticker pack is off screen in the default order and comes into view once the cheapest
        // items are listed first.
        assertFalse(shows("Sticker pack"));
        sortCheapFirst();
        assertTrue(shows("Sticker pack"));
    }

    @Test
    public void sortingToAnEmptyCatalogueShowsTheEmptyView() throws Exception {
        open("user");
        assertTrue(shows("Coffee mug"));
        // The gifts are gone from the store when the user sorts the catalogue.
        server.data.getAsJsonObject("gift_store").add("products", new JsonArray());
        sortCheapFirst();
        assertTrue(shows("No gifts yet"));
        assertFalse(shows("Coffee mug"));
    }

    /** Picks "cheap first" in the sorting dialog. */
    private void sortCheapFirst() {
        menu(R.id.action_sorting);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.sort_cheap)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    @Test
    public void productDetailsAddToCart() throws Exception {
        open("user");
        app.tap("Notebook");
        assertTrue(shows("GS-002"));
        assertTrue(shows("12 left"));
        app.tap("add_to_cart");
        // The cart already holds the coffee mug, so adding the notebook makes two, as both the
        // button and user 1's cart in the file show.
        assertTrue(shows("Go to cart (2)"));
        assertEquals(2, store().getAsJsonObject("carts").getAsJsonArray("1").size());
        // Ordered from here, the 270 points are off on the product page and in the catalogue.
        app.tap("go_cart").tap("order_create");
        // 1500 − 270 = 1230, and the catalogue shows the same total after going back.
        assertTrue(shows("1230 points"));
        app.back();
        assertTrue(shows("1230 points"));
    }

    @Test
    public void outOfStockProductIsRefusedByTheServer() throws Exception {
        open("user");
        ((RecyclerView) app.find("list")).scrollToPosition(5);
        app.settle();
        app.tap("Umbrella");
        assertTrue(shows("Out of stock"));
        app.tap("add_to_cart");
        // The screen still offers add_to_cart for an out-of-stock product; the test checks the
        // server's refusal.
        assertTrue(shows("The product is out of stock"));
    }

    @Test
    public void cartChangesQuantityAndPlacesTheOrder() throws Exception {
        open("user");
        menu(R.id.action_cart);
        assertTrue(shows("1 pcs"));
        // Raising the mug to 2 pcs and ordering costs 300 points: 1500 − 300 = 1200, and the order
        // list grows from 3 to 4.
        app.tap("product_plus");
        assertTrue(shows("2 pcs"));
        app.tap("order_create");
        JsonObject store = store();
        assertEquals(1200, store.getAsJsonObject("points").get("1").getAsInt());
        assertEquals(4, store.getAsJsonArray("orders").size());
        assertTrue(shows("1200 points"));
    }

    @Test
    public void cartShowsTheStockErrorOnItsRow() throws Exception {
        // Adds three of product 8 to user 1's cart in the file before the server starts, so the
        // cart opens with a row the stock can't cover.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()))).getAsJsonObject();
        JsonObject backpack = new JsonObject();
        backpack.addProperty("id", 8);
        backpack.addProperty("amount", 3);
        root.getAsJsonObject("gift_store").getAsJsonObject("carts").getAsJsonArray("1").add(backpack);
        Files.write(data.toPath(), root.toString().getBytes());
        open("user");
        menu(R.id.action_cart);
        app.tap("order_create");
        assertTrue(shows("Not enough in stock"));
        // The refused order leaves the order list at its original 3 entries.
        assertEquals(3, store().getAsJsonArray("orders").size());
    }

    @Test
    public void conditionsShowTheServersText() throws Exception {
        open("user");
        app.tap("conditions");
        assertTrue(shows("Spend the points you earn"));
    }

    @Test
    public void ordersCancelANewOrderUnlessRestored() throws Exception {
        open("user");
        app.tap("orders");
        assertTrue(shows("In progress"));
        // New opens the new order, entry 2 in the file's order list.
        app.tap("New");
        app.tap("cancel_order");
        // Restore undoes the cancel before the snackbar closes, so the order keeps status 0.
        app.tap("Restore");
        waitSnackbar();
        assertEquals(0, store().getAsJsonArray("orders").get(2).getAsJsonObject().get("status").getAsInt());
        app.tap("cancel_order");
        waitSnackbar();
        // Cancelled without Restore, the order gets status 3 and 120 points come back: 1500 + 120
        // = 1620.
        assertEquals(3, store().getAsJsonArray("orders").get(2).getAsJsonObject().get("status").getAsInt());
        assertEquals(1620, store().getAsJsonObject("points").get("1").getAsInt());
        // Two steps back lead to the catalogue, which shows the refunded total.
        app.back().back();
        assertTrue(shows("1620 points"));
    }

    @Test
    public void cancelRefusedByTheServerShows7006() throws Exception {
        open("user");
        app.tap("orders");
        app.tap("New");
        // The server's copy of the order is set to status 1 after the screen loaded it, so the
        // cancel the app sends is refused.
        server.data.getAsJsonObject("gift_store").getAsJsonArray("orders").get(2).getAsJsonObject().addProperty("status", 1);
        app.tap("cancel_order");
        waitSnackbar();
        assertTrue(shows("The order can no longer be cancelled"));
    }

    @Test
    public void withoutOrdersTheEmptyScreenLeadsBackToTheGifts() throws Exception {
        // colleague has no orders in the stub data, so the empty screen is shown.
        open("colleague");
        app.tap("orders");
        assertTrue(shows("You have no orders yet"));
        app.tap("choose_gift");
        assertTrue(shows("Coffee mug"));
    }
}
