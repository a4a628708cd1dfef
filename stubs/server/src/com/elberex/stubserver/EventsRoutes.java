// Stand-in for the app's REST server (see StubServer): the events module's routes.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.byId;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.now;
import static com.elberex.stubserver.StubServer.object;

import com.elberex.stubserver.StubServer.ApiError;
import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Over the data's "events" key: each event with its participants (user id to status: 1 under consideration,
 * 2 going, others as the app names them). Scope "plans" is the events without a date; filters 1/2 keep
 * compulsory/optional visits, 3/4 online/offline events. Joining answers 9000 (limit reached), 9001 (already
 * in) or 9002 (registration closed); leaving answers 9003 when the user is not in.
 */
final class EventsRoutes {

    private EventsRoutes() {
    }

    static void register(StubServer s) {
        // The data's dates are as seen at its "now": they move with this server's clock.
        long shift = now() - object(s.data, "events").get("now").getAsLong();
        for (JsonElement event : events(s)) {
            for (String date : new String[]{"start_date", "end_date", "event_time", "register_end_date"}) {
                long value = event.getAsJsonObject().get(date).getAsLong();
                event.getAsJsonObject().addProperty(date, value > 0 ? value + shift : value);
            }
        }
        object(s.data, "events").addProperty("now", now());
        s.route("GET", "events", r -> list(s, r));
        s.route("POST", "events", r -> {
            JsonArray events = new JsonArray();
            for (JsonElement id : array(r.json(), "events")) {
                JsonObject event = byId(events(s), id.getAsInt());
                if (event != null) {
                    events.add(dto(event, r.user));
                }
            }
            return wrap("events", events);
        });
        s.route("POST", "events/{id}/join", r -> join(s, r));
        s.route("POST", "events/{id}/leave", r -> {
            JsonObject event = event(s, r);
            String user = r.user.get("id").getAsString();
            if (integer(object(event, "participants"), user) == 0) {
                throw new ApiError(9003, "You are not taking part in this event");
            }
            object(event, "participants").remove(user);
            return wrap("event", dto(event, r.user));
        });
    }

    private static JsonArray events(StubServer s) {
        return array(object(s.data, "events"), "list");
    }

    private static JsonObject event(StubServer s, Request r) {
        JsonObject event = byId(events(s), r.intParam("id"));
        if (event == null) {
            throw new ApiError(404, 404, "No such event", null);
        }
        return event;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(key, value);
        return answer;
    }

    private static Object list(StubServer s, Request r) {
        boolean plans = "plans".equals(r.query("scope"));
        List<String> filters = r.query.get("filters[]");
        JsonArray list = new JsonArray();
        for (JsonElement element : events(s)) {
            JsonObject event = element.getAsJsonObject();
            if (plans && integer(event, "without_date") != 1) {
                continue;
            }
            if (filters != null && !(matches(filters, "1", "2", integer(event, "visit_type"), 1)
                    && matches(filters, "3", "4", integer(event, "type"), 2))) {
                continue;
            }
            list.add(dto(event, r.user));
        }
        return wrap("events", list);
    }

    /** A filter group: no code of the group keeps all; first keeps value == firstValue, second the others. */
    private static boolean matches(List<String> filters, String first, String second, int value, int firstValue) {
        boolean a = filters.contains(first);
        boolean b = filters.contains(second);
        return a == b || (a ? value == firstValue : value != firstValue);
    }

    private static int taken(JsonObject event) {
        int count = 0;
        for (String user : object(event, "participants").keySet()) {
            int status = integer(object(event, "participants"), user);
            count += status >= 1 && status <= 4 ? 1 : 0;
        }
        return count;
    }

    private static boolean limitReached(JsonObject event) {
        return integer(event, "limit") > 0 && taken(event) >= integer(event, "limit");
    }

    /** The event as the user sees it: their status and whether the participant limit is reached. */
    private static JsonObject dto(JsonObject event, JsonObject user) {
        JsonObject dto = event.deepCopy();
        dto.remove("participants");
        dto.remove("limit");
        dto.addProperty("user_status", integer(object(event, "participants"), user.get("id").getAsString()));
        dto.addProperty("is_limit_reached", limitReached(event) ? 1 : 0);
        return dto;
    }

    private static Object join(StubServer s, Request r) {
        JsonObject event = event(s, r);
        String user = r.user.get("id").getAsString();
        if (integer(object(event, "participants"), user) != 0) {
            throw new ApiError(9001, "You are already taking part");
        }
        if (limitReached(event)) {
            throw new ApiError(9000, "The participant limit is reached");
        }
        long end = event.get("register_end_date").getAsLong();
        if (integer(event, "without_date") == 0 && end > 0 && now() > end) {
            throw new ApiError(9002, "Registration is closed");
        }
        object(event, "participants").addProperty(user, integer(event, "confirm_visit") == 1 ? 1 : 2);
        return wrap("event", dto(event, r.user));
    }
}
