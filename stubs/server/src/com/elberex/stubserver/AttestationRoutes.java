// Stand-in for the app's REST server (see StubServer): the attestation module's routes (tests and interviews).
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.byId;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.now;
import static com.elberex.stubserver.StubServer.object;
import static com.elberex.stubserver.StubServer.string;

import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Tests and interviews over the data's "attestation" key: levels with their tests or interviews (new to a user until
 * the user marks them seen, checked until the user has seen the checked result), and each user's statistics, stored
 * as the app sends them with the test's points counted here from the chosen options.
 */
final class AttestationRoutes {

    private AttestationRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "tests", r -> levels(s, r.user, "levels", "tests"));
        s.route("GET", "interviews", r -> levels(s, r.user, "interview_levels", "interviews"));
        s.route("GET", "tests/statistic", r -> statistics(s, r.user, "tests"));
        s.route("GET", "interviews/statistic", r -> statistics(s, r.user, "interviews"));
        s.route("POST", "tests/statistic", r -> store(s, r, "tests"));
        s.route("POST", "interviews/statistic", r -> store(s, r, "interviews"));
        s.route("POST", "tests/clear-is-checked", r -> markChecked(s, r));
    }

    private static JsonObject attestation(StubServer s) {
        return object(s.data, "attestation");
    }

    /** Levels of the kind, each with its items as the user sees them. */
    private static JsonArray levels(StubServer s, JsonObject user, String levelsKey, String kind) {
        JsonArray checked = array(object(attestation(s), "checked"), user.get("id").getAsString());
        JsonArray levels = new JsonArray();
        for (JsonElement element : array(attestation(s), levelsKey)) {
            JsonObject level = element.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement item : array(attestation(s), kind)) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                if (integer(copy, "level_id") != integer(level, "id")) {
                    continue;
                }
                int id = integer(copy, "id");
                copy.addProperty("is_new", s.isSeen(user, kind, id) || object(user, "seen_all").has(kind) ? 0 : integer(copy, "is_new"));
                copy.addProperty("is_checked", checked.contains(copy.get("id")) ? 0 : integer(copy, "is_checked"));
                items.add(copy);
            }
            level.add(kind, items);
            levels.add(level);
        }
        return levels;
    }

    private static JsonArray statistics(StubServer s, JsonObject user, String kind) {
        JsonArray list = new JsonArray();
        for (var entry : object(object(attestation(s), kind + "_statistics"), user.get("id").getAsString()).entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /** [statistic]: each statistic of a known item stored for the user with the server's time; a test's points counted. */
    private static JsonArray store(StubServer s, Request r, String kind) {
        JsonObject stored = object(object(attestation(s), kind + "_statistics"), r.user.get("id").getAsString());
        JsonArray answer = new JsonArray();
        for (JsonElement element : r.body.getAsJsonArray()) {
            JsonObject statistic = element.getAsJsonObject().deepCopy();
            JsonObject item = byId(array(attestation(s), kind), integer(statistic, "id"));
            if (item == null) {
                continue;
            }
            statistic.addProperty("timestamp", now());
            if (kind.equals("tests")) {
                score(item, statistic);
            }
            stored.add(statistic.get("id").getAsString(), statistic);
            answer.add(statistic);
        }
        return answer;
    }

    /** The test's scores for each question whose chosen options are exactly its correct ones; an open answer waits for a check. */
    private static void score(JsonObject test, JsonObject statistic) {
        int points = 0;
        boolean checking = false;
        for (JsonElement element : array(statistic, "user_results")) {
            JsonObject result = element.getAsJsonObject();
            JsonObject question = byId(array(test, "questions"), integer(result, "id"));
            if (question == null) {
                continue;
            }
            if ("open-question".equals(string(question, "type"))) {
                checking |= string(result, "user_comment") != null;
                continue;
            }
            Set<Integer> chosen = new HashSet<>();
            for (JsonElement answer : array(result, "user_answers")) {
                if (integer(answer.getAsJsonObject(), "correct") == 1) {
                    chosen.add(integer(answer.getAsJsonObject(), "id"));
                }
            }
            Set<Integer> correct = new HashSet<>();
            for (JsonElement option : array(question, "options")) {
                if ("1".equals(string(option.getAsJsonObject(), "correct"))) {
                    correct.add(integer(option.getAsJsonObject(), "id"));
                }
            }
            boolean right = !correct.isEmpty() && chosen.equals(correct);
            result.addProperty("status", right ? "success" : "fail");
            points += right ? integer(test, "scores") : 0;
        }
        statistic.addProperty("user_scores", points);
        statistic.addProperty("is_checking", checking ? 1 : 0);
    }

    /** [{"name","ids"}]: the user has seen these tests' checked results. */
    private static int markChecked(StubServer s, Request r) {
        JsonArray checked = array(object(attestation(s), "checked"), r.user.get("id").getAsString());
        int count = 0;
        for (JsonElement change : r.body.getAsJsonArray()) {
            for (JsonElement id : array(change.getAsJsonObject(), "ids")) {
                if (!checked.contains(id)) {
                    checked.add(id);
                    count++;
                }
            }
        }
        return count;
    }
}
