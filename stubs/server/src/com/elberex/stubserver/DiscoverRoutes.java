// Stand-in for the app's REST server (see StubServer): the discover routes.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.object;

import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Videos by category over the data's "discover" key. A video's views and likes are those of the
 * discovery with its id under "profile"."discovers", where POST discovers/likes (ProfileRoutes)
 * keeps them; each user's viewed videos are kept in the user's "discover_views".
 */
final class DiscoverRoutes {

    private DiscoverRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "discovers", r -> all(s, r.user));
        s.route("POST", "discovers", r -> byIds(s, r));
        s.route("POST", "discovers/views", r -> views(s, r));
    }

    private static JsonArray videos(StubServer s) {
        return array(object(s.data, "discover"), "videos");
    }

    private static JsonObject counters(StubServer s, int id) {
        JsonObject discovery = StubServer.byId(array(object(s.data, "profile"), "discovers"), id);
        return discovery != null ? discovery : new JsonObject();
    }

    /** The video as the user sees it: views, likes, is_liked, is_viewed, and is_new cleared once viewed or seen. */
    private static JsonObject forUser(StubServer s, JsonObject user, JsonObject video) {
        JsonObject copy = video.deepCopy();
        int id = integer(video, "id");
        JsonObject counters = counters(s, id);
        JsonArray likedBy = counters.has("liked_by") ? counters.getAsJsonArray("liked_by") : new JsonArray();
        boolean viewed = array(user, "discover_views").contains(video.get("id"));
        copy.addProperty("views", counters.has("views") ? integer(counters, "views") : 0);
        copy.addProperty("likes", likedBy.size());
        copy.addProperty("is_liked", likedBy.contains(user.get("id")) ? 1 : 0);
        copy.addProperty("is_viewed", viewed ? 1 : 0);
        copy.addProperty("is_new", viewed || s.isSeen(user, "discovers", id) ? 0 : integer(video, "is_new"));
        return copy;
    }

    /** {"categories": [...]}, each with its "discovers". */
    private static JsonObject all(StubServer s, JsonObject user) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : array(object(s.data, "discover"), "categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonArray discovers = new JsonArray();
            for (JsonElement video : videos(s)) {
                if (integer(video.getAsJsonObject(), "category_id") == integer(category, "id")) {
                    discovers.add(forUser(s, user, video.getAsJsonObject()));
                }
            }
            category.add("discovers", discovers);
            categories.add(category);
        }
        JsonObject answer = new JsonObject();
        answer.add("categories", categories);
        return answer;
    }

    /** {"discovers": [ids]}: those videos. */
    private static JsonObject byIds(StubServer s, Request r) {
        JsonArray ids = array(r.json(), "discovers");
        JsonArray discovers = new JsonArray();
        for (JsonElement video : videos(s)) {
            if (ids.contains(video.getAsJsonObject().get("id"))) {
                discovers.add(forUser(s, r.user, video.getAsJsonObject()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("discovers", discovers);
        return answer;
    }

    /** {"views": [ids]}: a user's first view of a video counts once; answers how many counted. */
    private static Object views(StubServer s, Request r) {
        int counted = 0;
        JsonArray viewed = array(r.user, "discover_views");
        for (JsonElement id : array(r.json(), "views")) {
            if (StubServer.byId(videos(s), id.getAsInt()) == null) {
                throw new StubServer.ApiError(404, "No such video");
            }
            if (!viewed.contains(id)) {
                viewed.add(id);
                JsonObject counters = counters(s, id.getAsInt());
                counters.addProperty("views", counters.has("views") ? integer(counters, "views") + 1 : 1);
                counted++;
            }
        }
        return counted;
    }
}
