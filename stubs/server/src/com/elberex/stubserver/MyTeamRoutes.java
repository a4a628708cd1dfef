// Stand-in for the app's REST server (see StubServer): the My Team module's routes for a boss, and awarding.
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

import java.util.List;

/**
 * The boss's team (users whose chief is the boss) and its results over the data's "myteam" key: "materials"
 * (trainings, tests, interviews, events, each with its questions) and "results" (one per user and material,
 * with the status, turns, time, date and the answer to each question); a material without a result is not
 * started. Awards are kept with the profile's badges and awards.
 */
final class MyTeamRoutes {
    private static final String[] TYPES = {"trainings", "tests", "interviews", "events"};

    private MyTeamRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "myteam/employees", r -> employees(s, r.user));
        s.route("GET", "myteam/materials", r -> materials(s, r));
        s.route("GET", "myteam/employees/{user}", r -> {
            JsonObject user = member(s, r);
            JsonObject answer = new JsonObject();
            answer.add("badges", badges(s, r.user, user));
            answer.add("materials", progressOf(s, user, r.query("status"), r.query.get("types")));
            return answer;
        });
        s.route("GET", "myteam/employees/{user}/materials", r -> {
            JsonObject user = member(s, r);
            JsonObject last = new JsonObject();
            last.add("id", user.get("id"));
            last.addProperty("name", name(user));
            last.add("last_active", user.get("last_active"));
            JsonObject answer = new JsonObject();
            answer.add("user", last);
            answer.add("materials", progressOf(s, user, null, null));
            return answer;
        });
        s.route("GET", "myteam/employees/{user}/info", r -> info(s, r));
        s.route("GET", "myteam/{type}/{id}/employees", r -> {
            JsonObject material = material(s, r.params.get("type"), r.intParam("id"));
            JsonArray list = new JsonArray();
            for (JsonObject user : s.team(r.user)) {
                JsonObject row = row(user);
                row.add("progress", progress(s, material, user));
                list.add(row);
            }
            return list;
        });
        s.route("GET", "myteam/{type}/{id}/employees/{user}/answers", r -> answers(s, r));
        s.route("GET", "achievements/badges/user/{user}/available", r -> {
            JsonObject user = member(s, r);
            JsonArray badges = new JsonArray();
            for (JsonElement badge : badges(s, r.user, user)) {
                if (available(badge.getAsJsonObject())) {
                    badge.getAsJsonObject().addProperty("assignment_id", 0);
                    badges.add(badge);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("badges", badges);
            return answer;
        });
        s.route("POST", "achievements/badges/users/assign", r -> assign(s, r));
        s.route("POST", "achievements/badges/users/remove", r -> {
            JsonArray awards = array(object(s.data, "profile"), "awards");
            JsonObject award = byId(awards, integer(r.json(), "badge_assignment_id"));
            if (award == null || !inTeam(s, r.user, integer(award, "user_id"))) {
                throw new ApiError(8000, "No such award in your team");
            }
            awards.remove(award);
            return 1;
        });
    }

    private static String name(JsonObject user) {
        return string(user, "last_name") + " " + string(user, "first_name");
    }

    private static boolean inTeam(StubServer s, JsonObject boss, int id) {
        JsonObject user = s.user(id);
        return user != null && integer(user, "chief_id") == integer(boss, "id");
    }

    /** The team member in the path's {user}; 403 for anyone else. */
    private static JsonObject member(StubServer s, Request r) {
        if (!inTeam(s, r.user, r.intParam("user"))) {
            throw new ApiError(403, 403, "Not in your team", null);
        }
        return s.user(r.intParam("user"));
    }

    private static JsonObject material(StubServer s, String type, int id) {
        for (JsonElement element : array(object(s.data, "myteam"), "materials")) {
            JsonObject material = element.getAsJsonObject();
            if (type.equals(string(material, "type")) && integer(material, "id") == id) {
                return material;
            }
        }
        throw new ApiError(404, 404, "No such material", null);
    }

    /** The user's result on the material, or null when not started. */
    private static JsonObject result(StubServer s, JsonObject material, JsonObject user) {
        for (JsonElement element : array(object(s.data, "myteam"), "results")) {
            JsonObject result = element.getAsJsonObject();
            if (integer(result, "user_id") == integer(user, "id") && integer(result, "id") == integer(material, "id")
                    && string(material, "type").equals(string(result, "type"))) {
                return result;
            }
        }
        return null;
    }

    private static String status(StubServer s, JsonObject material, JsonObject user) {
        JsonObject result = result(s, material, user);
        return result == null ? "not_started" : string(result, "status");
    }

    private static JsonObject row(JsonObject user) {
        JsonObject row = new JsonObject();
        row.add("id", user.get("id"));
        row.addProperty("name", name(user));
        row.add("order", user.get("id"));
        JsonObject image = new JsonObject();
        image.add("md", user.get("avatar"));
        row.add("image", image);
        return row;
    }

    /** A user's progress on a material: the status and the block of the material's type. */
    private static JsonObject progress(StubServer s, JsonObject material, JsonObject user) {
        JsonObject result = result(s, material, user);
        JsonObject progress = new JsonObject();
        progress.addProperty("status", result == null ? "not_started" : string(result, "status"));
        JsonObject block = new JsonObject();
        String type = string(material, "type");
        if (type.equals("events")) {
            block.add("start_date", material.get("start_date"));
            block.addProperty("status", result == null ? 0 : integer(result, "event_status"));
            block.add("user_status", block.get("status"));
        } else if (type.equals("interviews")) {
            block.addProperty("questions", array(material, "questions").size());
            block.addProperty("complete_date", result == null ? 0 : integer(result, "complete_date"));
        } else {
            block.addProperty("turns_count", integer(material, "turns_count"));
            for (String key : new String[]{"current_turn", "percent", "test_time", "complete_date", "is_checking"}) {
                block.addProperty(key, result == null ? 0 : integer(result, key));
            }
        }
        progress.add(type.equals("trainings") ? "final_test" : type.substring(0, type.length() - 1), block);
        return progress;
    }

    /** The user's materials with their progress, of the given status and types when these are given. */
    private static JsonArray progressOf(StubServer s, JsonObject user, String status, List<String> types) {
        JsonArray list = new JsonArray();
        for (JsonElement element : array(object(s.data, "myteam"), "materials")) {
            JsonObject material = element.getAsJsonObject();
            if ((status == null || status.equals(status(s, material, user)))
                    && (types == null || types.contains(string(material, "type")))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "name", "order", "type", "image"}) {
                    item.add(key, material.get(key));
                }
                item.add("progress", progress(s, material, user));
                list.add(item);
            }
        }
        return list;
    }

    /** Each team member with the last activity and the counts of materials by type and status. */
    private static JsonArray employees(StubServer s, JsonObject boss) {
        JsonArray list = new JsonArray();
        for (JsonObject user : s.team(boss)) {
            JsonObject row = row(user);
            row.add("last_active", user.get("last_active"));
            row.add("progress", counts(s, user));
            list.add(row);
        }
        return list;
    }

    /** The user's count of not started, failed and passed materials of each type. */
    private static JsonObject counts(StubServer s, JsonObject user) {
        JsonObject progress = new JsonObject();
        for (String type : TYPES) {
            progress.add(type, new JsonObject());
            for (String key : new String[]{"not_started", "fail", "success"}) {
                progress.getAsJsonObject(type).addProperty(key, 0);
            }
        }
        for (JsonElement element : array(object(s.data, "myteam"), "materials")) {
            JsonObject material = element.getAsJsonObject();
            JsonObject counts = progress.getAsJsonObject(string(material, "type"));
            String status = status(s, material, user);
            counts.addProperty(status, integer(counts, status) + 1);
        }
        return progress;
    }

    /** Every material (of the "types" asked for) with its settings and the team's count per status. */
    private static JsonArray materials(StubServer s, Request r) {
        List<String> types = r.query.get("types");
        JsonArray list = new JsonArray();
        for (JsonElement element : array(object(s.data, "myteam"), "materials")) {
            JsonObject material = element.getAsJsonObject();
            String type = string(material, "type");
            if (types != null && !types.contains(type)) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "order", "type", "image"}) {
                item.add(key, material.get(key));
            }
            JsonObject settings = new JsonObject();
            settings.add("turns_count", material.get("turns_count"));
            settings.add("scores", material.get("scores"));
            settings.add("time_limit", material.get("time_limit"));
            settings.addProperty("questions", array(material, "questions").size());
            settings.add("start_date", material.get("start_date"));
            item.add(type.equals("trainings") ? "final_test" : type.substring(0, type.length() - 1), settings);
            JsonObject progress = new JsonObject();
            for (String key : new String[]{"not_started", "fail", "success"}) {
                progress.addProperty(key, 0);
            }
            for (JsonObject user : s.team(r.user)) {
                String status = status(s, material, user);
                progress.addProperty(status, integer(progress, status) + 1);
            }
            item.add("progress", progress);
            list.add(item);
        }
        return list;
    }

    /** The user's result per material type, the badges and the profile. */
    private static JsonObject info(StubServer s, Request r) {
        JsonObject user = member(s, r);
        JsonArray results = new JsonArray();
        JsonObject counts = counts(s, user);
        for (String type : new String[]{"trainings", "tests", "interviews"}) {
            JsonObject result = new JsonObject();
            result.addProperty("type", type);
            result.add("amount", counts.get(type));
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.add("badges", badges(s, r.user, user));
        answer.add("profile", CoreRoutes.profile(s, user));
        return answer;
    }

    /** The badges with the user's awards; the user's chief may revoke an award. */
    private static JsonArray badges(StubServer s, JsonObject boss, JsonObject user) {
        JsonArray badges = ProfileRoutes.badges(s, user);
        for (JsonElement badge : badges) {
            boolean awarded = integer(badge.getAsJsonObject(), "assignment_id") > 0;
            badge.getAsJsonObject().addProperty("can_reject", awarded && inTeam(s, boss, integer(user, "id")) ? 1 : 0);
        }
        return badges;
    }

    /** An award (score 0 or more) is given once; a warning (negative score) again and again. */
    private static boolean available(JsonObject badge) {
        return integer(badge, "scores") < 0 || integer(badge, "assignment_id") == 0;
    }

    /** {"badge_id","user_id","comment"}: the new award's id; 8000 not in the team, 8001 already awarded, 8002 no such badge. */
    private static Object assign(StubServer s, Request r) {
        int userId = integer(r.json(), "user_id");
        if (!inTeam(s, r.user, userId)) {
            throw new ApiError(8000, "The user is not in your team");
        }
        JsonObject badge = byId(badges(s, r.user, s.user(userId)), integer(r.json(), "badge_id"));
        if (badge == null) {
            throw new ApiError(8002, "No such badge");
        }
        if (!available(badge)) {
            throw new ApiError(8001, "The badge is already awarded to the user");
        }
        JsonArray awards = array(object(s.data, "profile"), "awards");
        JsonObject award = new JsonObject();
        award.addProperty("id", StubServer.nextId(awards));
        award.addProperty("user_id", userId);
        award.add("badge_id", badge.get("id"));
        award.addProperty("award_date", now());
        award.addProperty("comment", r.string("comment"));
        award.add("awarded_by", r.user.get("id"));
        awards.add(award);
        return award.get("id");
    }

    /** Each question of the material with the user's answer: correct, not_correct or no_answer. */
    private static JsonArray answers(StubServer s, Request r) {
        JsonObject user = member(s, r);
        JsonObject material = material(s, r.params.get("type"), r.intParam("id"));
        JsonObject result = result(s, material, user);
        JsonArray list = new JsonArray();
        int order = 0;
        for (JsonElement element : array(material, "questions")) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            String answer = result == null ? null : string(object(result, "answers"), question.get("id").getAsString());
            question.addProperty("status", answer == null ? "no_answer" : answer);
            question.addProperty("order", ++order);
            list.add(question);
        }
        return list;
    }
}
