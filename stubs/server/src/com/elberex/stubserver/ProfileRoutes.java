// Stand-in for the app's REST server (see StubServer): the profile dashboard's routes.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.object;
import static com.elberex.stubserver.StubServer.string;

import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The dashboard over the data's "profile" key: the company's widgets, each filled for the user (rating place by
 * points among the company's users, discoveries with the user's likes, the badges with the user's awards).
 */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "dashboard", r -> dashboard(s, r.user));
        s.route("POST", "discovers/likes", r -> like(s, r));
        s.route("GET", "achievements/badges", r -> {
            JsonObject answer = new JsonObject();
            answer.add("badges", badges(s, r.user));
            return answer;
        });
    }

    private static JsonObject dashboard(StubServer s, JsonObject user) {
        JsonArray widgets = new JsonArray();
        for (JsonElement element : array(object(s.data, "profile"), "widgets")) {
            JsonObject widget = element.getAsJsonObject().deepCopy();
            JsonObject data = new JsonObject();
            switch (string(widget, "type")) {
                case "rating":
                    data = rating(s, user);
                    break;
                case "discover":
                    data.add("discovers", discovers(s, user));
                    break;
                case "badge":
                    data.add("badges", badges(s, user));
                    break;
                default:
            }
            widget.add("data", data);
            widgets.add(widget);
        }
        JsonObject answer = new JsonObject();
        answer.add("widgets", widgets);
        answer.add("profile", CoreRoutes.profile(s, user));
        return answer;
    }

    /** The user's place in the company's rating (see RatingRoutes) and points. */
    private static JsonObject rating(StubServer s, JsonObject user) {
        int own = integer(object(object(s.data, "profile"), "points"), user.get("id").getAsString());
        int place = RatingRoutes.place(s, user);
        JsonObject rating = new JsonObject();
        rating.add("id", user.get("id"));
        rating.addProperty("name", string(user, "last_name") + " " + string(user, "first_name"));
        rating.add("avatar", user.get("avatar"));
        rating.addProperty("place", place);
        rating.addProperty("points", own);
        return rating;
    }

    private static JsonArray discovers(StubServer s, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement element : array(object(s.data, "profile"), "discovers")) {
            JsonObject stored = element.getAsJsonObject();
            JsonObject discover = new JsonObject();
            for (String field : new String[]{"id", "name", "image", "views"}) {
                discover.add(field, stored.get(field));
            }
            discover.addProperty("is_new", 0);
            discover.addProperty("likes", array(stored, "liked_by").size());
            discover.addProperty("viewed", 1);
            discover.addProperty("liked", array(stored, "liked_by").contains(user.get("id")) ? 1 : 0);
            list.add(discover);
        }
        return list;
    }

    /** {"likes": [{"id", "liked"}]} ("like" from the discover module): 1 adds the user to the discovery's likes, 0 takes them away. */
    private static Object like(StubServer s, Request r) {
        int changed = 0;
        for (JsonElement element : array(r.json(), "likes")) {
            JsonObject like = element.getAsJsonObject();
            JsonObject discover = StubServer.byId(array(object(s.data, "profile"), "discovers"), integer(like, "id"));
            if (discover == null) {
                throw new StubServer.ApiError(404, "No such discovery");
            }
            JsonArray likedBy = array(discover, "liked_by");
            boolean liked = likedBy.contains(r.user.get("id"));
            if (integer(like, like.has("liked") ? "liked" : "like") == 1 && !liked) {
                likedBy.add(r.user.get("id"));
                changed++;
            } else if (integer(like, like.has("liked") ? "liked" : "like") == 0 && liked) {
                likedBy.remove(r.user.get("id"));
                changed++;
            }
        }
        return changed;
    }

    /** Every badge of the data, with the user's assignment (id, date, comment) where the user was awarded it. */
    static JsonArray badges(StubServer s, JsonObject user) {
        JsonObject profile = object(s.data, "profile");
        JsonArray list = new JsonArray();
        for (JsonElement element : array(profile, "badges")) {
            JsonObject badge = element.getAsJsonObject().deepCopy();
            badge.add("badge_id", badge.get("id"));
            badge.addProperty("assignment_id", 0);
            badge.addProperty("is_new", 0);
            for (JsonElement award : array(profile, "awards")) {
                JsonObject a = award.getAsJsonObject();
                if (integer(a, "user_id") == integer(user, "id") && integer(a, "badge_id") == integer(badge, "id")) {
                    badge.add("assignment_id", a.get("id"));
                    badge.add("award_date", a.get("award_date"));
                    badge.add("comment", a.get("comment"));
                    badge.addProperty("is_new", s.isSeen(user, "achievements/badges", integer(a, "id")) ? 0 : 1);
                }
            }
            list.add(badge);
        }
        return list;
    }
}
