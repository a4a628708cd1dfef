// Stand-in for the app's REST server (see StubServer): the gift store routes.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.byId;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.nextId;
import static com.elberex.stubserver.StubServer.object;

import com.elberex.stubserver.StubServer.ApiError;
import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A points shop over the data's "gift_store" key: products with their stock, each user's points (under "points"),
 * cart (under "carts") and orders. Placing an order spends the points and takes the stock; cancelling a new order
 * gives both back.
 */
final class GiftStoreRoutes {

    static final int NOT_AVAILABLE = 7001;
    static final int NOT_ENOUGH = 7002;
    static final int NOT_ENOUGH_POINTS = 7003;
    static final int EMPTY_CART = 7004;
    static final int NO_SUCH_PRODUCT = 7005;
    static final int CANNOT_CANCEL = 7006;

    private GiftStoreRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "shop/products", r -> products(s, r));
        s.route("GET", "shop/products/{id}", r -> product(s, r.intParam("id")));
        s.route("GET", "shop/conditions", r -> store(s).get("conditions"));
        s.route("GET", "shop/cart", r -> cart(s, r.user));
        s.route("POST", "shop/cart/product/{id}/add", r -> setAmount(s, r, true));
        s.route("POST", "shop/cart/product/{id}/edit", r -> setAmount(s, r, false));
        s.route("POST", "shop/cart/product/{id}/delete", r -> delete(s, r));
        s.route("POST", "shop/order/create", r -> createOrder(s, r.user));
        s.route("GET", "shop/orders", r -> orders(s, r));
        s.route("GET", "shop/order/{id}/view", r -> viewOrder(s, r));
        s.route("POST", "shop/order/{id}/reject", r -> reject(s, r));
    }

    private static JsonObject store(StubServer s) {
        return object(s.data, "gift_store");
    }

    private static String userKey(JsonObject user) {
        return String.valueOf(integer(user, "id"));
    }

    private static int points(StubServer s, JsonObject user) {
        JsonObject points = object(store(s), "points");
        return points.has(userKey(user)) ? points.get(userKey(user)).getAsInt() : 0;
    }

    private static JsonArray cartLines(StubServer s, JsonObject user) {
        return array(object(store(s), "carts"), userKey(user));
    }

    private static JsonObject stockProduct(StubServer s, int id) {
        JsonObject product = byId(array(store(s), "products"), id);
        if (product == null) {
            throw new ApiError(404, NO_SUCH_PRODUCT, "No such product", null);
        }
        return product;
    }

    private static JsonObject image(StubServer s, JsonObject product) {
        JsonObject file = new JsonObject();
        file.addProperty("url", product.get("image").getAsString());
        JsonObject image = new JsonObject();
        image.add("origin", file);
        return image;
    }

    /** A product as a list or cart row: amount is the cart's (or the order's) count. */
    private static JsonObject row(StubServer s, JsonObject product, int amount) {
        JsonObject row = new JsonObject();
        row.add("id", product.get("id"));
        row.add("name", product.get("name"));
        row.add("image", image(s, product));
        row.add("price", product.get("price"));
        row.addProperty("amount", amount);
        row.add("available_till", product.get("available_till"));
        row.addProperty("is_available", integer(product, "count") > 0 ? 1 : 0);
        return row;
    }

    private static JsonObject meta(int total, int perPage) {
        JsonObject meta = new JsonObject();
        meta.addProperty("total_count", total);
        meta.addProperty("page_count", Math.max(1, (total + perPage - 1) / perPage));
        return meta;
    }

    private static <T> List<T> page(List<T> items, int page, int perPage) {
        int from = Math.min(items.size(), (Math.max(page, 1) - 1) * perPage);
        return items.subList(from, Math.min(items.size(), from + perPage));
    }

    /** ?sort=default|cheap|expensive|new|old&page&per_page: a page of products, the paging meta and the user's points. */
    private static JsonObject products(StubServer s, Request r) {
        List<JsonObject> products = new ArrayList<>();
        array(store(s), "products").forEach(element -> products.add(element.getAsJsonObject()));
        String sort = String.valueOf(r.query("sort"));
        Comparator<JsonObject> order = Comparator.comparingInt(p -> integer(p, "id"));
        if (sort.equals("cheap") || sort.equals("expensive")) {
            order = Comparator.comparingInt(p -> integer(p, "price"));
        } else if (sort.equals("new") || sort.equals("old")) {
            order = Comparator.comparingInt(p -> integer(p, "created_at"));
        }
        products.sort(sort.equals("expensive") || sort.equals("new") ? order.reversed() : order);
        int perPage = r.intQuery("per_page", 20);
        JsonArray rows = new JsonArray();
        for (JsonObject product : page(products, r.intQuery("page", 1), perPage)) {
            rows.add(row(s, product, 0));
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_points", points(s, r.user));
        JsonObject answer = new JsonObject();
        answer.add("meta", meta(products.size(), perPage));
        answer.add("products", rows);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject product(StubServer s, int id) {
        JsonObject stock = stockProduct(s, id);
        JsonObject product = stock.deepCopy();
        product.remove("image");
        JsonArray images = new JsonArray();
        images.add(image(s, stock));
        product.add("images", images);
        JsonObject answer = new JsonObject();
        answer.add("product", product);
        return answer;
    }

    private static JsonObject cart(StubServer s, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement line : cartLines(s, user)) {
            JsonObject product = byId(array(store(s), "products"), integer(line.getAsJsonObject(), "id"));
            if (product != null) {
                rows.add(row(s, product, integer(line.getAsJsonObject(), "amount")));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("products", rows);
        return answer;
    }

    /** The stock error of wanting amount of the product, or null. */
    private static JsonObject stockError(JsonObject product, int amount) {
        int count = integer(product, "count");
        if (count > 0 && amount <= count) {
            return null;
        }
        JsonObject error = new JsonObject();
        error.add("id", product.get("id"));
        error.addProperty("code", count == 0 ? NOT_AVAILABLE : NOT_ENOUGH);
        error.addProperty("message", count == 0 ? "The product is out of stock" : "Only " + count + " left in stock");
        return error;
    }

    private static ApiError stockErrors(JsonArray errors) {
        JsonObject first = errors.get(0).getAsJsonObject();
        return new ApiError(200, integer(first, "code"), first.get("message").getAsString(), errors);
    }

    /** {"amount"}: adds to (add) or sets (edit) the cart's count of the product, within its stock. */
    private static JsonObject setAmount(StubServer s, Request r, boolean add) {
        JsonObject product = stockProduct(s, r.intParam("id"));
        JsonArray lines = cartLines(s, r.user);
        JsonObject line = byId(lines, integer(product, "id"));
        int amount = r.json().has("amount") ? r.json().get("amount").getAsInt() : 1;
        int wanted = add && line != null ? integer(line, "amount") + amount : amount;
        JsonObject error = stockError(product, wanted);
        if (error != null) {
            JsonArray errors = new JsonArray();
            errors.add(error);
            throw stockErrors(errors);
        }
        if (line == null) {
            line = new JsonObject();
            line.add("id", product.get("id"));
            lines.add(line);
        }
        line.addProperty("amount", Math.max(1, wanted));
        return cart(s, r.user);
    }

    private static JsonObject delete(StubServer s, Request r) {
        JsonArray lines = cartLines(s, r.user);
        JsonObject line = byId(lines, r.intParam("id"));
        if (line != null) {
            lines.remove(line);
        }
        return cart(s, r.user);
    }

    /** The order as the app shows it, its products with the ordered amounts and prices. */
    private static JsonObject fullOrder(StubServer s, JsonObject order) {
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"id", "status", "comment", "created_at", "total_price"}) {
            answer.add(key, order.get(key));
        }
        JsonArray products = new JsonArray();
        for (JsonElement element : array(order, "products")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject row = row(s, stockProduct(s, integer(line, "id")), integer(line, "amount"));
            row.add("price", line.get("price"));
            products.add(row);
        }
        answer.add("products", products);
        return answer;
    }

    /** Checks every cart line against the stock and the total against the user's points, then takes both. */
    private static JsonObject createOrder(StubServer s, JsonObject user) {
        JsonArray lines = cartLines(s, user);
        if (lines.size() == 0) {
            throw new ApiError(EMPTY_CART, "The cart is empty");
        }
        JsonArray errors = new JsonArray();
        int total = 0;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = stockProduct(s, integer(line, "id"));
            JsonObject error = stockError(product, integer(line, "amount"));
            if (error != null) {
                errors.add(error);
            }
            total += integer(product, "price") * integer(line, "amount");
        }
        if (errors.size() > 0) {
            throw stockErrors(errors);
        }
        if (total > points(s, user)) {
            throw new ApiError(NOT_ENOUGH_POINTS, "Not enough points: the order costs " + total);
        }
        JsonArray orders = array(store(s), "orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", nextId(orders));
        order.add("user_id", user.get("id"));
        order.addProperty("status", 0);
        order.addProperty("comment", "");
        order.addProperty("created_at", StubServer.now());
        order.addProperty("total_price", total);
        order.addProperty("is_new", 0);
        JsonArray products = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            JsonObject product = stockProduct(s, integer(line, "id"));
            product.addProperty("count", integer(product, "count") - integer(line, "amount"));
            line.add("price", product.get("price"));
            products.add(line);
        }
        order.add("products", products);
        orders.add(order);
        object(store(s), "points").addProperty(userKey(user), points(s, user) - total);
        object(store(s), "carts").remove(userKey(user));
        return fullOrder(s, order);
    }

    private static List<JsonObject> userOrders(StubServer s, JsonObject user) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement element : array(store(s), "orders")) {
            if (integer(element.getAsJsonObject(), "user_id") == integer(user, "id")) {
                orders.add(element.getAsJsonObject());
            }
        }
        return orders;
    }

    /** ?page&per_page: the user's orders, newest first; "order" is the order's number among the user's. */
    private static JsonObject orders(StubServer s, Request r) {
        List<JsonObject> orders = userOrders(s, r.user);
        List<JsonObject> newest = new ArrayList<>(orders);
        newest.sort(Comparator.comparingLong((JsonObject o) -> o.get("created_at").getAsLong()).reversed());
        int perPage = r.intQuery("per_page", 20);
        JsonArray rows = new JsonArray();
        for (JsonObject order : page(newest, r.intQuery("page", 1), perPage)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "status", "total_price", "created_at", "is_new"}) {
                row.add(key, order.get(key));
            }
            row.addProperty("order", orders.indexOf(order) + 1);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("orders", rows);
        answer.add("meta", meta(orders.size(), perPage));
        return answer;
    }

    private static JsonObject userOrder(StubServer s, Request r) {
        JsonObject order = byId(array(store(s), "orders"), r.intParam("id"));
        if (order == null || integer(order, "user_id") != integer(r.user, "id")) {
            throw new ApiError(404, 404, "No such order", null);
        }
        return order;
    }

    /** The order in full; viewing it clears its "changed" mark. */
    private static JsonObject viewOrder(StubServer s, Request r) {
        JsonObject order = userOrder(s, r);
        order.addProperty("is_new", 0);
        s.save();
        return fullOrder(s, order);
    }

    /** Cancels a new order, giving back its points and stock; any other status is refused with 7006. */
    private static int reject(StubServer s, Request r) {
        JsonObject order = userOrder(s, r);
        if (integer(order, "status") != 0) {
            throw new ApiError(CANNOT_CANCEL, "The order is already being processed");
        }
        order.addProperty("status", 3);
        for (JsonElement element : array(order, "products")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = stockProduct(s, integer(line, "id"));
            product.addProperty("count", integer(product, "count") + integer(line, "amount"));
        }
        object(store(s), "points").addProperty(userKey(r.user), points(s, r.user) + integer(order, "total_price"));
        return 1;
    }
}
