// Stand-in for the app's REST server: the endpoints every module needs (configuration, login and tokens,
// profile, licence, verification, password restore and change, registration form, regions, update check,
// access code, last-active, push token, is-new marks, file downloads).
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
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class CoreRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PROFILE_FIELDS = {"id", "avatar", "login", "email", "last_active", "phone",
            "first_name", "last_name", "user_type", "verified", "is_need_license_agree", "need_verify",
            "personal_data", "groups", "kpi", "require_access_code", "allow_skip_material"};
    private static final int RESEND_SECONDS = 60;

    private CoreRoutes() {
    }

    static void register(StubServer s) {
        s.open("POST", "settings", r -> configuration(s, r));
        s.open("POST", "login", r -> login(s, r));
        s.open("POST", "token/refresh", r -> refresh(s, r));
        s.open("GET", "regions", r -> regions(s, r));
        s.open("GET", "update", r -> update(s, r));
        s.open("POST", "restore", r -> sendCode(s, findByContact(s, r), "restore"));
        s.open("POST", "restore/password", r -> restorePassword(s, r));
        s.open("GET", "files/**", r -> file(s, r));
        s.route("GET", "profile", r -> profile(s, r.user));
        s.route("POST", "user", r -> changeUser(s, r));
        s.route("GET", "license", r -> license(s, r));
        s.route("POST", "license", r -> {
            r.user.addProperty("is_need_license_agree", 0);
            return 1;
        });
        s.route("POST", "verify/send", r -> sendVerifyCode(s, r));
        s.route("POST", "verify", r -> verify(r));
        s.route("GET", "form", r -> form(s, r));
        s.route("POST", "form", r -> sendForm(s, r));
        s.route("POST", "require-code", r -> accessCode(s, r));
        s.route("POST", "last-active", r -> {
            r.user.add("last_active", r.json().get("last_active"));
            return 1;
        });
        s.route("POST", "push", r -> {
            r.user.add("push", r.json());
            return 1;
        });
        s.route("POST", "**/clear-is-new", r -> markSeen(r));
    }

    // ---- configuration ----

    /** The configuration of the company in {"company_id"}: modules keyed by key, in the data's order. */
    private static Object configuration(StubServer s, Request r) {
        JsonObject company = s.company(r.json().has("company_id") ? r.json().get("company_id").getAsInt() : 0);
        if (company == null) {
            throw new ApiError(1002, "Unknown company");
        }
        if (company.has("maintenance") && company.get("maintenance").getAsBoolean()) {
            throw new ApiError(1000, "The service is being updated");
        }
        JsonObject modules = new JsonObject();
        int order = 0;
        for (JsonElement element : array(company, "modules")) {
            JsonObject module = element.getAsJsonObject();
            JsonObject dto = new JsonObject();
            dto.add("title", module.get("title"));
            dto.addProperty("available", module.get("available").getAsBoolean());
            dto.addProperty("order", ++order);
            dto.add("default_settings", object(module, "default_settings"));
            modules.add(string(module, "key"), dto);
        }
        JsonObject companyBean = new JsonObject();
        companyBean.add("name", company.get("name"));
        companyBean.add("logo", company.get("logo"));
        JsonObject config = new JsonObject();
        config.add("updated_at", company.get("updated_at"));
        config.add("notifications_type", company.get("notifications_type"));
        config.add("settings", object(company, "settings").deepCopy());
        config.add("support", company.get("support"));
        config.add("company", companyBean);
        config.add("groups", company.get("groups"));
        config.add("modules", modules);
        return config;
    }

    static boolean isBoss(JsonObject user) {
        return integer(user, "user_type") == 1;
    }

    static boolean moduleAvailable(StubServer s, JsonObject user, String key) {
        for (JsonElement module : array(s.company(integer(user, "company_id")), "modules")) {
            if (key.equals(string(module.getAsJsonObject(), "key"))) {
                return module.getAsJsonObject().get("available").getAsBoolean();
            }
        }
        return false;
    }

    // ---- login, tokens, profile ----

    private static Object login(StubServer s, Request r) {
        String login = r.string("login");
        String password = r.string("password");
        if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
            throw new ApiError(2000, "Enter the login and the password");
        }
        JsonObject user = null;
        for (JsonElement element : array(s.data, "users")) {
            if (login.equalsIgnoreCase(string(element.getAsJsonObject(), "login"))) {
                user = element.getAsJsonObject();
            }
        }
        if (user == null || !password.equals(string(user, "password"))) {
            throw new ApiError(2001, "Wrong login or password");
        }
        String city = r.string("city_id");
        if (city != null) {
            setCity(s, user, Integer.parseInt(city));
        }
        return issueTokens(s, user);
    }

    private static void setCity(StubServer s, JsonObject user, int cityId) {
        for (JsonElement region : array(s.data, "regions")) {
            JsonObject city = byId(array(region.getAsJsonObject(), "cities"), cityId);
            if (city != null) {
                JsonObject chosen = new JsonObject();
                chosen.add("id", region.getAsJsonObject().get("id"));
                chosen.add("name", region.getAsJsonObject().get("name"));
                chosen.add("city", city);
                object(user, "groups").add("region", chosen);
                return;
            }
        }
        throw new ApiError(2009, "Unknown city");
    }

    /** New access and refresh tokens for the user, kept in the data under "tokens". */
    private static Object issueTokens(StubServer s, JsonObject user) {
        JsonObject tokens = object(s.data, "tokens");
        long ttl = s.data.has("token_ttl") ? s.data.get("token_ttl").getAsLong() : 86400;
        JsonObject session = new JsonObject();
        session.add("user_id", user.get("id"));
        session.addProperty("expires", now() + ttl);
        String access = token();
        String refresh = token();
        session.addProperty("refresh_token", refresh);
        tokens.add(access, session);
        JsonObject bean = new JsonObject();
        bean.addProperty("access_token", access);
        bean.addProperty("refresh_token", refresh);
        bean.add("profile", profile(s, user));
        return bean;
    }

    private static Object refresh(StubServer s, Request r) {
        String refresh = r.string("refresh_token");
        for (Map.Entry<String, JsonElement> entry : object(s.data, "tokens").entrySet()) {
            JsonObject session = entry.getValue().getAsJsonObject();
            if (refresh != null && refresh.equals(string(session, "refresh_token"))) {
                object(s.data, "tokens").remove(entry.getKey());
                return issueTokens(s, s.user(integer(session, "user_id")));
            }
        }
        throw new ApiError(401, 401, "Unknown refresh token", null);
    }

    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** The ProfileBean of a user: the stored fields, the chief and the registration form's answers. */
    static JsonObject profile(StubServer s, JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String field : PROFILE_FIELDS) {
            if (user.has(field)) {
                profile.add(field, user.get(field).deepCopy());
            }
        }
        // A user without a chief gets an empty block: the app reads the chief's fields in any case.
        JsonObject chief = s.user(integer(user, "chief_id"));
        JsonObject chiefBean = new JsonObject();
        if (chief != null) {
            chiefBean.addProperty("name", string(chief, "last_name") + " " + string(chief, "first_name"));
            chiefBean.add("email", chief.get("email"));
            chiefBean.add("phone", chief.get("phone"));
        }
        profile.add("chief", chiefBean);
        JsonArray answers = new JsonArray();
        JsonObject stored = object(user, "form_answers");
        for (JsonObject question : questions(s)) {
            String answer = string(stored, question.get("id").getAsString());
            if (answer != null) {
                JsonObject bean = new JsonObject();
                bean.add("id", question.get("id"));
                bean.add("name", question.get("name"));
                bean.add("order", question.get("order"));
                bean.addProperty("answer", answer);
                answers.add(bean);
            }
        }
        profile.add("form_answers", answers);
        return profile;
    }

    /** Password change ({"pass"}) and avatar upload ({"avatar": base64 JPEG}); answers {"profile": ...}. */
    private static Object changeUser(StubServer s, Request r) throws Exception {
        JsonObject user = r.user;
        String pass = r.string("pass");
        if (pass != null) {
            if (pass.isEmpty()) {
                throw new ApiError(2007, "Enter a password");
            }
            if (pass.equals(string(user, "password"))) {
                throw new ApiError(2005, "The new password is the same as the current one");
            }
            if (pass.equalsIgnoreCase(string(user, "login")) || pass.equalsIgnoreCase(string(user, "email"))) {
                throw new ApiError(2006, "The password must differ from the login and the e-mail");
            }
            user.addProperty("password", pass);
        }
        String avatar = r.string("avatar");
        if (avatar != null) {
            byte[] image = Base64.getMimeDecoder().decode(avatar);
            String name = "avatars/" + user.get("id").getAsString() + "-" + now() + ".jpg";
            File file = new File(s.filesDir, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), image);
            JsonObject apiFile = new JsonObject();
            apiFile.addProperty("url", "{base}files/" + name);
            apiFile.addProperty("size", image.length);
            user.add("avatar", apiFile);
        }
        JsonObject answer = new JsonObject();
        answer.add("profile", profile(s, user));
        return answer;
    }

    private static Object license(StubServer s, Request r) {
        JsonObject bean = new JsonObject();
        bean.add("license", s.company(integer(r.user, "company_id")).get("license"));
        return bean;
    }

    // ---- verification codes and password restore ----

    /** Sends a new code for a verification step ("phone", "email") the user still has. */
    private static Object sendVerifyCode(StubServer s, Request r) {
        String type = r.string("type");
        if (!steps(r.user).contains(new JsonPrimitive(String.valueOf(type)))) {
            throw new ApiError(2008, "Nothing to verify");
        }
        return sendCode(s, r.user, type);
    }

    /** A code for user and purpose, kept under the user's "codes"; a new one only once the last is old enough.
     * Here the code is "sent" by printing it on the server's output. */
    private static Object sendCode(StubServer s, JsonObject user, String purpose) {
        JsonObject codes = object(user, "codes");
        JsonObject last = codes.has(purpose) ? codes.getAsJsonObject(purpose) : null;
        long wait = last == null ? 0 : last.get("sent").getAsLong() + RESEND_SECONDS - now();
        JsonObject bean = new JsonObject();
        bean.addProperty("is_new_code", wait <= 0);
        if (wait <= 0) {
            JsonObject code = new JsonObject();
            code.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
            code.addProperty("sent", now());
            codes.add(purpose, code);
            System.out.println("Code for " + string(user, "login") + " (" + purpose + "): " + string(code, "code"));
            wait = RESEND_SECONDS;
        }
        bean.addProperty("resend_time", wait);
        return bean;
    }

    private static void checkCode(JsonObject user, String purpose, String code) {
        JsonObject codes = object(user, "codes");
        if (code == null || !codes.has(purpose) || !code.equals(string(codes.getAsJsonObject(purpose), "code"))) {
            throw new ApiError(2003, "Wrong code");
        }
        codes.remove(purpose);
    }

    private static Object verify(Request r) {
        String type = r.string("type");
        checkCode(r.user, type, r.string("code"));
        steps(r.user).remove(new JsonPrimitive(type));
        if ("email".equals(type)) {
            r.user.addProperty("verified", 1);
        }
        return 1;
    }

    static JsonArray steps(JsonObject user) {
        return array(user, "need_verify");
    }

    /** The user whose e-mail or phone ("type") is the "input". */
    private static JsonObject findByContact(StubServer s, Request r) {
        String type = r.string("type");
        String input = r.string("input");
        for (JsonElement element : array(s.data, "users")) {
            JsonObject user = element.getAsJsonObject();
            if (("email".equals(type) || "phone".equals(type)) && input != null && input.equalsIgnoreCase(string(user, type))) {
                return user;
            }
        }
        throw new ApiError(2002, "No user with this " + type);
    }

    private static Object restorePassword(StubServer s, Request r) {
        JsonObject user = findByContact(s, r);
        checkCode(user, "restore", r.string("code"));
        String password = r.string("password");
        if (password == null || password.isEmpty()) {
            throw new ApiError(2007, "Enter a password");
        }
        user.addProperty("password", password);
        return 1;
    }

    // ---- registration form, regions, update ----

    private static List<JsonObject> questions(StubServer s) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement section : array(object(s.data, "form"), "sections")) {
            for (JsonElement question : array(section.getAsJsonObject(), "questions")) {
                questions.add(question.getAsJsonObject());
            }
        }
        return questions;
    }

    private static void checkFormAvailable(StubServer s, JsonObject user) {
        if (!moduleAvailable(s, user, "registration")) {
            throw new ApiError(405, 1006, "The registration form is not available", null);
        }
    }

    /** The form's sections with the user's earlier answers as values. */
    private static Object form(StubServer s, Request r) {
        checkFormAvailable(s, r.user);
        JsonObject form = object(s.data, "form").deepCopy();
        JsonObject stored = object(r.user, "form_answers");
        for (JsonElement section : array(form, "sections")) {
            for (JsonElement question : array(section.getAsJsonObject(), "questions")) {
                JsonObject q = question.getAsJsonObject();
                q.add("value", stored.get(q.get("id").getAsString()));
                q.remove("pattern");
                q.remove("pattern_message");
            }
        }
        return form;
    }

    /** Checks each answer (present, and matching the question's pattern); field errors come as the log of
     * error 1007, otherwise the answers are kept and the "form" step is done. */
    private static Object sendForm(StubServer s, Request r) {
        checkFormAvailable(s, r.user);
        JsonObject answers = new JsonObject();
        for (JsonElement element : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("value") && !item.get("value").isJsonNull()) {
                answers.add(item.get("id").getAsString(), item.get("value"));
            }
        }
        JsonArray errors = new JsonArray();
        for (JsonObject question : questions(s)) {
            String value = string(answers, question.get("id").getAsString());
            String pattern = string(question, "pattern");
            String message = value == null || value.trim().isEmpty() ? "Fill in this field"
                    : pattern != null && !value.trim().matches(pattern) ? string(question, "pattern_message") : null;
            if (message != null) {
                JsonObject error = new JsonObject();
                error.add("id", question.get("id"));
                error.addProperty("code", 1007);
                error.addProperty("message", message);
                errors.add(error);
            }
        }
        if (errors.size() > 0) {
            throw new ApiError(200, 1007, "Check the fields", errors);
        }
        r.user.add("form_answers", answers);
        steps(r.user).remove(new JsonPrimitive("form"));
        return 1;
    }

    /** Regions with their cities, to choose the user's city at login. */
    private static Object regions(StubServer s, Request r) {
        return array(s.data, "regions");
    }

    /** The newer version in the data's "app_update" when the app's "version" is older; none for a store app. */
    private static Object update(StubServer s, Request r) {
        JsonObject latest = object(s.data, "app_update");
        if (Boolean.parseBoolean(r.query("is_market")) || compareVersions(r.query("version"), string(latest, "version")) >= 0) {
            return null;
        }
        return latest;
    }

    static int compareVersions(String a, String b) {
        String[] left = String.valueOf(a).split("\\D+");
        String[] right = String.valueOf(b).split("\\D+");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length && !left[i].isEmpty() ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length && !right[i].isEmpty() ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    // ---- access code, is-new, files ----

    /** The company's access code: 3 attempts, then a lock of access_code_lock seconds (error 4010 with the
     * attempts left, 4011 while locked; the log is {attempts, expires_in}). */
    private static Object accessCode(StubServer s, Request r) {
        JsonObject company = s.company(integer(r.user, "company_id"));
        JsonObject state = object(r.user, "access_code");
        long lockedUntil = state.has("locked_until") ? state.get("locked_until").getAsLong() : 0;
        if (lockedUntil > now()) {
            throw new ApiError(200, 4011, "Too many attempts", accessLog(0, lockedUntil - now()));
        }
        int attempts = lockedUntil > 0 || !state.has("attempts") ? 3 : state.get("attempts").getAsInt();
        state.addProperty("locked_until", 0);
        if (String.valueOf(r.string("code")).equals(string(company, "access_code"))) {
            state.addProperty("attempts", 3);
            r.user.addProperty("require_access_code", 0);
            return 1;
        }
        attempts--;
        state.addProperty("attempts", attempts);
        long lock = 0;
        if (attempts == 0) {
            lock = company.has("access_code_lock") ? company.get("access_code_lock").getAsLong() : 300;
            state.addProperty("locked_until", now() + lock);
        }
        throw new ApiError(200, 4010, "Wrong access code", accessLog(attempts, lock));
    }

    private static JsonObject accessLog(int attempts, long expiresIn) {
        JsonObject log = new JsonObject();
        log.addProperty("attempts", attempts);
        log.addProperty("expires_in", expiresIn);
        return log;
    }

    /** Marks ids seen under the path: the body is a list of {type, ids}; an empty list marks all seen (the
     * time is kept under "seen_all"). */
    private static Object markSeen(Request r) {
        String path = r.params.get("**");
        JsonArray seen = array(object(r.user, "seen"), path);
        JsonArray body = r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
        if (body.size() == 0) {
            object(r.user, "seen_all").addProperty(path, now());
        }
        int count = 0;
        for (JsonElement item : body) {
            for (JsonElement id : array(item.getAsJsonObject(), "ids")) {
                if (!seen.contains(id)) {
                    seen.add(id);
                    count++;
                }
            }
        }
        return count;
    }

    private static Object file(StubServer s, Request r) {
        File file = new File(s.filesDir, r.params.get("**"));
        if (!file.isFile()) {
            throw new ApiError(404, 404, "No such file", null);
        }
        return file;
    }
}
