// Stand-in for the app's REST server (see StubServer): the learn module's routes.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.byId;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.now;
import static com.elberex.stubserver.StubServer.object;

import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Trainings over the data's "learn" key: categories with their trainings (new to a user until the user marks them
 * seen), and each user's training, final test and SCORM statistics, stored as the app sends them.
 */
final class LearnRoutes {

    private LearnRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "trainings", r -> categories(s, r.user));
        s.route("POST", "trainings", r -> byIds(s, r));
        s.route("GET", "trainings/updates", r -> updates(s, r.user));
        s.route("GET", "trainings/statistic", r -> statistics(s, r.user, "statistics", id -> true));
        s.route("POST", "trainings/statistic", r -> statistics(s, r.user, "statistics", ids(r, "items")));
        s.route("GET", "trainings/statistic/scorm", r -> statistics(s, r.user, "scorm", id -> true));
        s.route("POST", "trainings/statistic/scorm", r -> statistics(s, r.user, "scorm", ids(r, "items")));
        s.route("POST", "trainings/update-statistic", r -> store(s, r, "statistics"));
        s.route("POST", "trainings/update-statistic/scorm", r -> store(s, r, "scorm"));
        s.route("POST", "trainings/final-tests", r -> store(s, r, "final_tests"));
    }

    private static JsonObject learn(StubServer s) {
        return object(s.data, "learn");
    }

    /** The training as the user sees it: is_new cleared once the user marked it seen. */
    private static JsonObject training(StubServer s, JsonObject user, JsonObject training) {
        JsonObject copy = training.deepCopy();
        boolean seen = s.isSeen(user, "trainings", integer(training, "id")) || object(user, "seen_all").has("trainings");
        copy.addProperty("is_new", seen ? 0 : integer(training, "is_new"));
        return copy;
    }

    private static JsonArray categories(StubServer s, JsonObject user) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : array(learn(s), "categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonArray trainings = new JsonArray();
            for (JsonElement training : array(learn(s), "trainings")) {
                if (integer(training.getAsJsonObject(), "category_id") == integer(category, "id")) {
                    trainings.add(training(s, user, training.getAsJsonObject()));
                }
            }
            category.add("trainings", trainings);
            categories.add(category);
        }
        return categories;
    }

    private static Predicate<Integer> ids(Request r, String key) {
        JsonArray ids = array(r.json(), key);
        return id -> ids.contains(new JsonPrimitive(id));
    }

    /** {"trainings":[ids],"categories":[ids]}: those trainings in full and those categories without trainings. */
    private static JsonObject byIds(StubServer s, Request r) {
        Predicate<Integer> trainingIds = ids(r, "trainings");
        Predicate<Integer> categoryIds = ids(r, "categories");
        JsonObject answer = new JsonObject();
        JsonArray trainings = new JsonArray();
        for (JsonElement training : array(learn(s), "trainings")) {
            if (trainingIds.test(integer(training.getAsJsonObject(), "id"))) {
                trainings.add(training(s, r.user, training.getAsJsonObject()));
            }
        }
        JsonArray categories = new JsonArray();
        for (JsonElement category : array(learn(s), "categories")) {
            if (categoryIds.test(integer(category.getAsJsonObject(), "id"))) {
                categories.add(category);
            }
        }
        answer.add("trainings", trainings);
        answer.add("categories", categories);
        return answer;
    }

    /** Update times of every training and category, with the timestamp of the user's statistic of each training. */
    private static JsonObject updates(StubServer s, JsonObject user) {
        JsonObject statistics = object(object(learn(s), "statistics"), user.get("id").getAsString());
        JsonArray trainings = new JsonArray();
        for (JsonElement element : array(learn(s), "trainings")) {
            JsonObject training = training(s, user, element.getAsJsonObject());
            String id = training.get("id").getAsString();
            JsonObject update = new JsonObject();
            update.add("id", training.get("id"));
            update.addProperty("timestamp", statistics.has(id) ? integer(statistics.getAsJsonObject(id), "timestamp") : 0);
            update.add("is_new", training.get("is_new"));
            update.add("updated_at", training.get("updated_at"));
            trainings.add(update);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement element : array(learn(s), "categories")) {
            JsonObject update = new JsonObject();
            update.add("id", element.getAsJsonObject().get("id"));
            update.add("updated_at", element.getAsJsonObject().get("updated_at"));
            categories.add(update);
        }
        JsonObject answer = new JsonObject();
        answer.add("trainings", trainings);
        answer.add("categories", categories);
        return answer;
    }

    /** The user's statistics of the given kind for the chosen trainings; a training statistic carries its final test's. */
    private static JsonArray statistics(StubServer s, JsonObject user, String kind, Predicate<Integer> chosen) {
        String userId = user.get("id").getAsString();
        JsonObject finalTests = object(object(learn(s), "final_tests"), userId);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : object(object(learn(s), kind), userId).entrySet()) {
            if (chosen.test(Integer.parseInt(entry.getKey()))) {
                JsonObject statistic = entry.getValue().getAsJsonObject().deepCopy();
                if (kind.equals("statistics")) {
                    statistic.add("final_test", finalTests.has(entry.getKey()) ? finalTests.get(entry.getKey()) : JsonNull.INSTANCE);
                }
                list.add(statistic);
            }
        }
        return list;
    }

    /**
     * {"items":[statistic]}: each statistic of a known training is stored for the user with the server's time as
     * its timestamp; a final test also gets its percent of the test's points. One outcome per item.
     */
    private static JsonArray store(StubServer s, Request r, String kind) {
        JsonObject stored = object(object(learn(s), kind), r.user.get("id").getAsString());
        JsonArray outcomes = new JsonArray();
        long timestamp = now();
        for (JsonElement element : array(r.json(), "items")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            int id = integer(item, "id");
            JsonObject training = byId(array(learn(s), "trainings"), id);
            JsonObject outcome = new JsonObject();
            outcome.addProperty("id", id);
            if (training == null) {
                JsonObject error = new JsonObject();
                error.addProperty("code", 404);
                error.addProperty("message", "No such training");
                outcome.add("success", JsonNull.INSTANCE);
                outcome.add("error", error);
            } else {
                item.addProperty("timestamp", timestamp);
                stored.add(String.valueOf(id), item);
                JsonObject success = new JsonObject();
                success.addProperty("timestamp", timestamp);
                if (kind.equals("final_tests")) {
                    int questions = training.get("final_test").isJsonObject()
                            ? array(training.getAsJsonObject("final_test"), "questions").size() : 0;
                    int points = integer(training, "scores_final") * questions;
                    success.addProperty("percent", points > 0 ? integer(item, "user_scores") * 100 / points : 0);
                    success.add("current_turn", item.get("current_turn"));
                }
                outcome.add("success", success);
                outcome.add("error", JsonNull.INSTANCE);
            }
            outcomes.add(outcome);
        }
        return outcomes;
    }
}
