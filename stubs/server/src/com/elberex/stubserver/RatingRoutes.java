// Stand-in for the app's REST server (see StubServer): the achievements module's ratings.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.byId;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.object;
import static com.elberex.stubserver.StubServer.string;

import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Ratings over the data's "rating" key: each rating ranks the company's users (their points under "profile") and
 * the rating's other members by points; a user's card holds the badges with the user's awards and the user's
 * materials.
 */
final class RatingRoutes {
    /** The app's window: 41 places, the user's own place the 21st. */
    private static final int LIMIT = 41;
    private static final int BEFORE = 20;

    private RatingRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "achievements/ratings", r -> {
            JsonArray ratings = new JsonArray();
            for (JsonElement element : array(object(s.data, "rating"), "ratings")) {
                JsonObject rating = new JsonObject();
                rating.add("id", element.getAsJsonObject().get("id"));
                rating.add("name", element.getAsJsonObject().get("name"));
                ratings.add(rating);
            }
            JsonObject answer = new JsonObject();
            answer.add("ratings", ratings);
            return answer;
        });
        s.route("GET", "achievements/ratings/{id}/users", r -> users(s, r));
        s.route("GET", "achievements/ratings/{id}/conditions", r -> {
            JsonObject answer = new JsonObject();
            answer.add("conditions", rating(s, r.intParam("id")).get("conditions"));
            return answer;
        });
        s.route("GET", "achievements/rating/{id}/user/{user}/badges", r -> card(s, r));
    }

    private static JsonObject rating(StubServer s, int id) {
        JsonObject rating = byId(array(object(s.data, "rating"), "ratings"), id);
        if (rating == null) {
            throw new StubServer.ApiError(404, "No such rating");
        }
        return rating;
    }

    /** Everyone in the rating, best first (equal points by id), each {"id","name","points","image","updated_at"}. */
    private static List<JsonObject> ranked(StubServer s, JsonObject user, JsonObject rating) {
        List<JsonObject> members = new ArrayList<>();
        JsonObject points = object(object(s.data, "profile"), "points");
        for (JsonElement element : array(s.data, "users")) {
            JsonObject o = element.getAsJsonObject();
            if (integer(o, "company_id") == integer(user, "company_id")) {
                JsonObject member = new JsonObject();
                member.add("id", o.get("id"));
                member.addProperty("name", string(o, "last_name") + " " + string(o, "first_name"));
                member.addProperty("points", integer(points, o.get("id").getAsString()));
                member.add("avatar", o.get("avatar"));
                members.add(member);
            }
        }
        for (JsonElement element : array(rating, "members")) {
            members.add(element.getAsJsonObject().deepCopy());
        }
        members.sort(Comparator.comparingInt((JsonObject m) -> -integer(m, "points")).thenComparingInt(m -> integer(m, "id")));
        for (JsonObject member : members) {
            JsonObject image = new JsonObject();
            if (member.has("avatar")) {
                image.add("md", member.get("avatar"));
            }
            member.add("image", image);
            member.add("updated_at", rating.get("updated_at"));
        }
        return members;
    }

    /** The user's place in the first rating, from 1 (0 without a rating). */
    static int place(StubServer s, JsonObject user) {
        JsonArray ratings = array(object(s.data, "rating"), "ratings");
        List<JsonObject> ranked = ratings.size() == 0 ? new ArrayList<>() : ranked(s, user, ratings.get(0).getAsJsonObject());
        for (int i = 0; i < ranked.size(); i++) {
            if (integer(ranked.get(i), "id") == integer(user, "id")) {
                return i + 1;
            }
        }
        return 0;
    }

    /** ?offset&limit: that window of places (offset from 0); without an offset the window around the user. */
    private static JsonObject users(StubServer s, Request r) {
        List<JsonObject> ranked = ranked(s, r.user, rating(s, r.intParam("id")));
        int place = 0;
        while (place < ranked.size() && integer(ranked.get(place), "id") != integer(r.user, "id")) {
            place++;
        }
        int offset = Math.max(0, r.intQuery("offset", place - BEFORE));
        int end = Math.min(ranked.size(), offset + r.intQuery("limit", LIMIT));
        JsonArray users = new JsonArray();
        for (int i = offset; i < end; i++) {
            JsonObject user = ranked.get(i);
            user.remove("avatar");
            user.addProperty("order", i + 1);
            users.add(user);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("total_count", ranked.size());
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        answer.add("meta", meta);
        return answer;
    }

    /** A user's card: place and points in the rating, the badges with the user's awards, the user's materials. */
    private static JsonObject card(StubServer s, Request r) {
        List<JsonObject> ranked = ranked(s, r.user, rating(s, r.intParam("id")));
        JsonObject user = null;
        for (int i = 0; i < ranked.size(); i++) {
            if (integer(ranked.get(i), "id") == r.intParam("user")) {
                user = ranked.get(i);
                user.addProperty("place", i + 1);
            }
        }
        if (user == null) {
            throw new StubServer.ApiError(404, "No such user in the rating");
        }
        JsonObject account = s.user(r.intParam("user"));
        JsonArray materials = new JsonArray();
        for (JsonElement element : array(object(s.data, "rating"), "materials")) {
            if (integer(element.getAsJsonObject(), "user_id") == r.intParam("user")) {
                materials.add(element);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("user", user);
        answer.add("badges", account == null ? new JsonArray() : ProfileRoutes.badges(s, account));
        answer.add("materials", materials);
        return answer;
    }
}
