// Stand-in for the app's REST server (see StubServer): the info and certificates routes.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.object;

import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Catalogs over the data's "info" key: categories, subcategories and materials, with each user's view dates and
 * favourites as the app sends them; certificates are the user's own under "info"."certificates".
 */
final class InfoRoutes {

    private InfoRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "infos", r -> tree(s, r.user));
        s.route("GET", "infos/updates", r -> updates(s, r.user));
        s.route("POST", "infos", r -> byIds(s, r));
        s.route("POST", "infos/views", r -> views(s, r));
        s.route("POST", "infos/favorites", r -> favorites(r));
        s.route("GET", "certificates", r -> certificates(s, r.user));
    }

    private static JsonObject info(StubServer s) {
        return object(s.data, "info");
    }

    /** The item as the user sees it: view date, is_new (cleared once viewed or seen) and, for materials, is_favorite. */
    private static JsonObject forUser(StubServer s, JsonObject user, String kind, JsonObject item) {
        JsonObject copy = item.deepCopy();
        int id = integer(item, "id");
        JsonObject views = object(object(user, "info_views"), kind);
        long viewDate = views.has(String.valueOf(id)) ? views.get(String.valueOf(id)).getAsLong() : 0;
        if (!"subcategories".equals(kind)) {
            copy.addProperty("view_date", viewDate);
            boolean seen = viewDate > 0 || ("categories".equals(kind) && s.isSeen(user, "info", id));
            copy.addProperty("is_new", seen ? 0 : integer(item, "is_new"));
        }
        if ("materials".equals(kind)) {
            copy.addProperty("is_favorite", array(user, "info_favorites").contains(new JsonPrimitive(id)) ? 1 : 0);
        }
        return copy;
    }

    private static JsonArray children(StubServer s, JsonObject user, String kind, String parentKey, int parentId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array(info(s), kind)) {
            if (integer(element.getAsJsonObject(), parentKey) == parentId) {
                result.add(forUser(s, user, kind, element.getAsJsonObject()));
            }
        }
        return result;
    }

    /** Every category with its subcategories and their materials. */
    private static JsonArray tree(StubServer s, JsonObject user) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : array(info(s), "categories")) {
            JsonObject category = forUser(s, user, "categories", element.getAsJsonObject());
            JsonArray subcategories = children(s, user, "subcategories", "category_id", integer(category, "id"));
            for (JsonElement subcategory : subcategories) {
                JsonObject sub = subcategory.getAsJsonObject();
                sub.add("materials", children(s, user, "materials", "subcategory_id", integer(sub, "id")));
            }
            category.add("subcategories", subcategories);
            categories.add(category);
        }
        return categories;
    }

    /** Ids and update stamps of everything, with the user's is_new, view dates and favourites. */
    private static JsonObject updates(StubServer s, JsonObject user) {
        JsonObject answer = new JsonObject();
        String[][] fields = {{"categories", "id", "updated_at", "is_new", "view_date"},
                {"subcategories", "id", "updated_at"},
                {"materials", "id", "updated_at", "is_new", "is_favorite", "view_date"}};
        for (String[] kind : fields) {
            JsonArray items = new JsonArray();
            for (JsonElement element : array(info(s), kind[0])) {
                JsonObject item = forUser(s, user, kind[0], element.getAsJsonObject());
                JsonObject update = new JsonObject();
                for (int i = 1; i < kind.length; i++) {
                    update.add(kind[i], item.get(kind[i]));
                }
                items.add(update);
            }
            answer.add(kind[0], items);
        }
        return answer;
    }

    /** {"categories","subcategories","materials": [ids]}: those items in full, categories without children. */
    private static JsonObject byIds(StubServer s, Request r) {
        JsonObject answer = new JsonObject();
        for (String kind : new String[]{"categories", "subcategories", "materials"}) {
            JsonArray ids = array(r.json(), kind);
            JsonArray items = new JsonArray();
            for (JsonElement element : array(info(s), kind)) {
                if (ids.contains(element.getAsJsonObject().get("id"))) {
                    items.add(forUser(s, r.user, kind, element.getAsJsonObject()));
                }
            }
            answer.add(kind, items);
        }
        return answer;
    }

    /** Stores {"categories","materials": [{id, view_date}]} for the user; an unknown id is answered with error 5301. */
    private static JsonObject views(StubServer s, Request r) {
        JsonObject answer = new JsonObject();
        for (String kind : new String[]{"categories", "materials"}) {
            JsonArray items = new JsonArray();
            for (JsonElement element : array(r.json(), kind)) {
                JsonObject view = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", view.get("id"));
                if (StubServer.byId(array(info(s), kind), integer(view, "id")) == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", 5301);
                    error.addProperty("message", "No such item");
                    item.add("error", error);
                } else {
                    object(object(r.user, "info_views"), kind).add(view.get("id").getAsString(), view.get("view_date"));
                    item.add("view_date", view.get("view_date"));
                }
                items.add(item);
            }
            answer.add(kind, items);
        }
        return answer;
    }

    /** Stores {"materials": [{id, is_favorite}]} in the user's favourites; answers how many were stored. */
    private static Object favorites(Request r) {
        JsonArray favorites = array(r.user, "info_favorites");
        int count = 0;
        for (JsonElement element : array(r.json(), "materials")) {
            JsonElement id = element.getAsJsonObject().get("id");
            favorites.remove(id);
            if (integer(element.getAsJsonObject(), "is_favorite") == 1) {
                favorites.add(id);
            }
            count++;
        }
        return count;
    }

    /** The user's certificates: {"trainings": [...], "tests": [...]}. */
    private static JsonObject certificates(StubServer s, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("trainings", new JsonArray());
        answer.add("tests", new JsonArray());
        for (JsonElement element : array(info(s), "certificates")) {
            JsonObject certificate = element.getAsJsonObject();
            if (integer(certificate, "user_id") == integer(user, "id")) {
                JsonObject dto = certificate.deepCopy();
                dto.remove("user_id");
                dto.remove("kind");
                array(answer, certificate.get("kind").getAsString()).add(dto);
            }
        }
        return answer;
    }
}
