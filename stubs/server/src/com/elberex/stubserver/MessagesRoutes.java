// Stand-in for the app's REST server (see StubServer): the messages module's routes.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.byId;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.nextId;
import static com.elberex.stubserver.StubServer.now;
import static com.elberex.stubserver.StubServer.object;
import static com.elberex.stubserver.StubServer.string;

import com.elberex.stubserver.StubServer.ApiError;
import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Over the data's "messages" key: the admin channel ("admin", new until the user clears "messages" after
 * their send date), feedback to support ("feedback") and the news feed ("news": posts by bosses, with
 * uploaded images and files, and surveys whose answers keep their voters).
 */
final class MessagesRoutes {

    private MessagesRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "messages", r -> adminChannel(s, r.user));
        s.route("POST", "feedback", r -> feedback(s, r));
        s.route("GET", "news", r -> newsPage(s, r));
        s.route("POST", "news", r -> {
            if (!CoreRoutes.isBoss(r.user)) {
                throw new ApiError(403, 403, "Only a manager can post", null);
            }
            JsonObject post = new JsonObject();
            post.addProperty("id", nextId(news(s)));
            post.add("owner_id", r.user.get("id"));
            post.addProperty("created_at", now());
            post.addProperty("updated_at", now());
            post.add("body", body(r.json(), null));
            news(s).add(post);
            return item(s, post, r.user);
        });
        s.route("GET", "news/item/{id}", r -> item(s, post(s, r), r.user));
        s.route("GET", "news/item/{id}/remove", r -> {
            news(s).remove(own(s, r));
            return 1;
        });
        s.route("POST", "news/item/{id}", r -> {
            JsonObject post = own(s, r);
            post.add("body", body(r.json(), post.getAsJsonObject("body")));
            post.addProperty("edited_at", now());
            return item(s, post, r.user);
        });
        s.route("POST", "news/item/{id}/survey", r -> vote(s, r));
        s.route("POST", "news/images", r -> upload(s, r));
        s.route("POST", "news/files", r -> upload(s, r));
    }

    private static JsonObject adminChannel(StubServer s, JsonObject user) {
        long cleared = integer(object(user, "seen_all"), "messages");
        JsonArray messages = new JsonArray();
        for (JsonElement element : array(object(s.data, "messages"), "admin")) {
            JsonObject message = element.getAsJsonObject().deepCopy();
            message.addProperty("is_new", message.get("send_date").getAsLong() > cleared
                    && !s.isSeen(user, "messages", integer(message, "id")) ? 1 : 0);
            messages.add(message);
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        return answer;
    }

    private static Object feedback(StubServer s, Request r) {
        if (string(r.json(), "subject") == null || string(r.json(), "subject").isEmpty()
                || string(r.json(), "body") == null || string(r.json(), "body").isEmpty()) {
            throw new ApiError(1007, "The subject and the message are needed");
        }
        JsonObject letter = r.json().deepCopy();
        letter.add("user_id", r.user.get("id"));
        letter.addProperty("date", now());
        array(object(s.data, "messages"), "feedback").add(letter);
        return 1;
    }

    private static JsonArray news(StubServer s) {
        return array(object(s.data, "messages"), "news");
    }

    /** Newest first, per_page a page; meta.pages_count is at least 1. */
    private static JsonObject newsPage(StubServer s, Request r) {
        int page = r.intQuery("page", 1);
        int perPage = r.intQuery("per_page", 20);
        JsonArray all = news(s);
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * perPage; i >= 0 && list.size() < perPage; i--) {
            list.add(item(s, all.get(i).getAsJsonObject(), r.user));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("pages_count", Math.max(1, (all.size() + perPage - 1) / perPage));
        JsonObject answer = new JsonObject();
        answer.add("news", list);
        answer.add("meta", meta);
        return answer;
    }

    private static JsonObject post(StubServer s, Request r) {
        JsonObject post = byId(news(s), r.intParam("id"));
        if (post == null) {
            throw new ApiError(404, 404, "No such post", null);
        }
        return post;
    }

    private static JsonObject own(StubServer s, Request r) {
        JsonObject post = post(s, r);
        if (integer(post, "owner_id") != integer(r.user, "id")) {
            throw new ApiError(403, 403, "Not your post", null);
        }
        return post;
    }

    /** The stored body of a NewsBody: an empty survey is none; answers keep the voters of the same id. */
    private static JsonObject body(JsonObject sent, JsonObject old) {
        JsonObject body = new JsonObject();
        body.add("text", sent.get("text"));
        body.add("images", sent.has("images") && sent.get("images").isJsonArray() ? sent.get("images") : new JsonArray());
        body.add("files", sent.has("files") && sent.get("files").isJsonArray() ? sent.get("files") : new JsonArray());
        JsonObject survey = sent.has("survey") && sent.get("survey").isJsonObject() ? sent.getAsJsonObject("survey") : null;
        if (survey != null && array(survey, "answers").size() > 0) {
            JsonArray oldAnswers = old != null && old.has("survey") && old.get("survey").isJsonObject()
                    ? array(old.getAsJsonObject("survey"), "answers") : new JsonArray();
            JsonArray answers = new JsonArray();
            for (JsonElement element : array(survey, "answers")) {
                JsonObject answer = new JsonObject();
                JsonObject before = byId(oldAnswers, integer(element.getAsJsonObject(), "id"));
                answer.addProperty("id", before != null ? integer(before, "id") : Math.max(nextId(oldAnswers), nextId(answers)));
                answer.add("text", element.getAsJsonObject().get("text"));
                answer.add("voters", before != null ? array(before, "voters") : new JsonArray());
                answers.add(answer);
            }
            JsonObject stored = new JsonObject();
            stored.add("question", survey.get("question"));
            stored.add("answers", answers);
            body.add("survey", stored);
        }
        return body;
    }

    /** A NewsItem as the user sees it: the owner's name, answer counts and the user's own choice. */
    private static JsonObject item(StubServer s, JsonObject post, JsonObject user) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "created_at", "updated_at", "edited_at"}) {
            item.add(field, post.get(field));
        }
        JsonObject owner = s.user(integer(post, "owner_id"));
        JsonObject ownerBean = new JsonObject();
        ownerBean.add("id", owner.get("id"));
        ownerBean.addProperty("name", string(owner, "first_name") + " " + string(owner, "last_name"));
        item.add("owner", ownerBean);
        item.addProperty("is_new", !s.isSeen(user, "news", integer(post, "id")));
        JsonObject body = post.getAsJsonObject("body").deepCopy();
        if (body.has("survey")) {
            for (JsonElement element : array(body.getAsJsonObject("survey"), "answers")) {
                JsonObject answer = element.getAsJsonObject();
                JsonArray voters = array(answer, "voters");
                answer.addProperty("count", voters.size());
                answer.addProperty("is_chosen", voters.contains(user.get("id")));
                answer.remove("voters");
            }
        }
        item.add("body", body);
        return item;
    }

    /** The body is the chosen answer ids: the user's vote moves to them. */
    private static JsonObject vote(StubServer s, Request r) {
        JsonObject post = post(s, r);
        JsonObject body = post.getAsJsonObject("body");
        if (!body.has("survey")) {
            throw new ApiError(404, 404, "The post has no survey", null);
        }
        JsonArray chosen = r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
        for (JsonElement element : array(body.getAsJsonObject("survey"), "answers")) {
            JsonObject answer = element.getAsJsonObject();
            array(answer, "voters").remove(r.user.get("id"));
            if (chosen.contains(answer.get("id"))) {
                array(answer, "voters").add(r.user.get("id"));
            }
        }
        return item(s, post, r.user);
    }

    /** The multipart part "file", kept under files/news/; answers its address and size. */
    private static JsonObject upload(StubServer s, Request r) throws Exception {
        PersonalDataRoutes.Part part = PersonalDataRoutes.parts(r).get("file");
        if (part == null || part.fileName == null) {
            throw new ApiError(1007, "No file");
        }
        String name = now() + "_" + new File(part.fileName).getName();
        File file = new File(s.filesDir, "news/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), part.bytes);
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("url", "{base}files/news/" + name);
        uploaded.addProperty("size", part.bytes.length);
        return uploaded;
    }
}
