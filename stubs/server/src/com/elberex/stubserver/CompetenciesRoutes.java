// Stand-in for the app's REST server (see StubServer): the competency tests of the attestation module.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.byId;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.now;
import static com.elberex.stubserver.StubServer.object;
import static com.elberex.stubserver.StubServer.string;

import com.elberex.stubserver.StubServer.ApiError;
import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Competency tests over the data's "competencies" key: tests whose questions each weigh on one
 * competency, and each user's attempts. A sent attempt is scored here: a question counts when its
 * checked options are exactly its correct ones; a competency's percent is its share of right
 * questions.
 */
final class CompetenciesRoutes {

    private CompetenciesRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "competencies/tests", r -> tests(s, r.user, null));
        s.route("POST", "competencies/tests", r -> tests(s, r.user, ids(r)));
        s.route("GET", "competencies/tests/updates", r -> updates(s, r.user));
        s.route("GET", "competencies/tests/stat", r -> statistics(s, r.user, null));
        s.route("POST", "competencies/tests/stat", r -> statistics(s, r.user, ids(r)));
        s.route("GET", "competencies/tests/{id}/start", r -> start(s, Integer.parseInt(r.params.get("id"))));
        s.route("POST", "competencies/tests/{id}", r -> send(s, r, Integer.parseInt(r.params.get("id"))));
    }

    private static JsonObject competencies(StubServer s) {
        return object(s.data, "competencies");
    }

    private static JsonObject userStatistics(StubServer s, JsonObject user) {
        return object(object(competencies(s), "statistics"), user.get("id").getAsString());
    }

    private static Set<Integer> ids(Request r) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement id : array(r.body.getAsJsonObject(), "tests")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    private static JsonObject wrap(JsonArray tests) {
        JsonObject answer = new JsonObject();
        answer.add("tests", tests);
        return answer;
    }

    /** {tests}: the tests (all, or those asked for) as the user sees them, without their questions. */
    private static JsonObject tests(StubServer s, JsonObject user, Set<Integer> only) {
        JsonArray tests = new JsonArray();
        for (JsonElement element : array(competencies(s), "tests")) {
            JsonObject test = element.getAsJsonObject().deepCopy();
            int id = integer(test, "id");
            if (only != null && !only.contains(id)) {
                continue;
            }
            test.addProperty("count_questions", array(test, "questions").size());
            test.remove("questions");
            test.addProperty("is_new", s.isSeen(user, "competencies/tests", id) ? 0 : integer(test, "is_new"));
            JsonObject statistic = userStatistics(s, user).getAsJsonObject(String.valueOf(id));
            test.addProperty("current_turn", statistic == null ? 0 : integer(statistic, "current_turn"));
            test.addProperty("complete_date", statistic == null ? 0 : integer(statistic, "complete_date"));
            tests.add(test);
        }
        return wrap(tests);
    }

    /** {tests: [{id, timestamp, is_new, updated_at}]}: when each test last changed. */
    private static JsonObject updates(StubServer s, JsonObject user) {
        JsonArray updates = new JsonArray();
        for (JsonElement test : tests(s, user, null).getAsJsonArray("tests")) {
            JsonObject update = new JsonObject();
            int id = integer(test.getAsJsonObject(), "id");
            JsonObject statistic = userStatistics(s, user).getAsJsonObject(String.valueOf(id));
            update.addProperty("id", id);
            update.addProperty("timestamp", statistic == null ? 0 : statistic.get("timestamp").getAsLong());
            update.addProperty("is_new", integer(test.getAsJsonObject(), "is_new"));
            update.addProperty("updated_at", integer(test.getAsJsonObject(), "updated_at"));
            updates.add(update);
        }
        return wrap(updates);
    }

    private static JsonObject statistics(StubServer s, JsonObject user, Set<Integer> only) {
        JsonArray list = new JsonArray();
        for (var entry : userStatistics(s, user).entrySet()) {
            if (only == null || only.contains(Integer.parseInt(entry.getKey()))) {
                list.add(entry.getValue());
            }
        }
        return wrap(list);
    }

    private static JsonObject test(StubServer s, int id) {
        JsonObject test = byId(array(competencies(s), "tests"), id);
        if (test == null) {
            throw new ApiError(404, 404, "No such competency test", null);
        }
        return test;
    }

    /** {timestamp, questions}: the test's questions with their options and which are correct. */
    private static JsonObject start(StubServer s, int id) {
        JsonObject answer = new JsonObject();
        answer.addProperty("timestamp", now());
        JsonArray questions = array(test(s, id), "questions").deepCopy();
        for (JsonElement question : questions) {
            question.getAsJsonObject().remove("competency_id");
        }
        answer.add("questions", questions);
        return answer;
    }

    /** {timestamp, complete_date, user_results}: scores and stores the attempt; answers {percent, competencies}. */
    private static JsonObject send(StubServer s, Request r, int id) {
        JsonObject test = test(s, id);
        JsonObject body = r.body.getAsJsonObject();
        JsonObject stored = userStatistics(s, r.user);
        JsonObject previous = stored.getAsJsonObject(String.valueOf(id));
        JsonArray results = new JsonArray();
        int right = 0;
        int total = 0;
        JsonObject rightBy = new JsonObject();
        JsonObject totalBy = new JsonObject();
        for (JsonElement element : array(test, "questions")) {
            JsonObject question = element.getAsJsonObject();
            JsonObject sent = byId(array(body, "user_results"), integer(question, "id"));
            Set<Integer> checked = new HashSet<>();
            if (sent != null) {
                for (JsonElement answer : array(sent, "user_answers")) {
                    if (integer(answer.getAsJsonObject(), "correct") == 1) {
                        checked.add(integer(answer.getAsJsonObject(), "id"));
                    }
                }
            }
            Set<Integer> correct = new HashSet<>();
            JsonArray answers = new JsonArray();
            for (JsonElement option : array(question, "options")) {
                JsonObject answer = option.getAsJsonObject().deepCopy();
                if (integer(answer, "correct") == 1) {
                    correct.add(integer(answer, "id"));
                }
                answer.addProperty("checked", checked.contains(integer(answer, "id")) ? 1 : 0);
                answers.add(answer);
            }
            String competency = String.valueOf(integer(question, "competency_id"));
            boolean isRight = !correct.isEmpty() && correct.equals(checked);
            right += isRight ? 1 : 0;
            total++;
            rightBy.addProperty(competency, integer(rightBy, competency) + (isRight ? 1 : 0));
            totalBy.addProperty(competency, integer(totalBy, competency) + 1);
            JsonObject result = new JsonObject();
            result.addProperty("id", integer(question, "id"));
            result.addProperty("question", string(question, "question"));
            result.addProperty("type", string(question, "type"));
            result.add("user_answers", answers);
            results.add(result);
        }
        JsonArray byCompetency = new JsonArray();
        for (JsonElement element : array(competencies(s), "competencies")) {
            String competency = element.getAsJsonObject().get("id").getAsString();
            if (totalBy.has(competency)) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("percent", integer(rightBy, competency) * 100 / integer(totalBy, competency));
                byCompetency.add(item);
            }
        }
        JsonObject statistic = new JsonObject();
        statistic.addProperty("id", id);
        statistic.addProperty("completed", 1);
        statistic.addProperty("current_turn", (previous == null ? 0 : integer(previous, "current_turn")) + 1);
        statistic.addProperty("percent", total == 0 ? 0 : right * 100 / total);
        statistic.addProperty("timestamp", now());
        statistic.add("start_time", body.get("timestamp"));
        statistic.add("complete_date", body.get("complete_date"));
        statistic.add("competencies", byCompetency);
        statistic.add("user_results", results);
        stored.add(String.valueOf(id), statistic);
        JsonObject answer = new JsonObject();
        answer.add("percent", statistic.get("percent"));
        answer.add("competencies", byCompetency);
        return answer;
    }
}
