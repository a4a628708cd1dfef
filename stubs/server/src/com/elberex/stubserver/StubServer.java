// Stand-in for the app's REST server, which can't be had here: a small working replacement on the JDK's
// HTTP server that answers the app's Retrofit calls from one JSON data file and keeps that file up to date.
package com.elberex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes "METHOD path" to handlers. A handler returns the {@code success} value of the answer, or throws
 * {@link ApiError} for its {@code error}; every answer is wrapped as BaseElberexBean. Routes need the bearer
 * token that login issued unless registered as open. Each module's routes live in their own class, listed in
 * {@link #ROUTES}. Strings "{base}" in answers become this server's address, so the data file holds no port.
 */
public class StubServer {

    /** Each module's routes; add a module's class here. */
    static final Routes[] ROUTES = {CoreRoutes::register, ProfileRoutes::register, LearnRoutes::register, AttestationRoutes::register, CompetenciesRoutes::register, InfoRoutes::register, DiscoverRoutes::register, PersonalDataRoutes::register, GiftStoreRoutes::register, RatingRoutes::register, MyTeamRoutes::register, MessagesRoutes::register, EventsRoutes::register, KpiRoutes::register};

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public interface Routes {
        void register(StubServer server);
    }

    /** The error part of an answer: {"success": null, "error": {code, message, log}}, with an HTTP status. */
    public static class ApiError extends RuntimeException {
        final int http;
        final int code;
        final Object log;

        public ApiError(int code, String message) {
            this(200, code, message, null);
        }

        public ApiError(int http, int code, String message, Object log) {
            super(message);
            this.http = http;
            this.code = code;
            this.log = log;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> query = new HashMap<>();
        public final JsonElement body;
        public final byte[] raw;
        /** The logged-in user (from the bearer token), or null on an open route without one. */
        public JsonObject user;
        public String token;
        final HttpExchange exchange;

        Request(HttpExchange exchange, String path, byte[] raw) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.raw = raw;
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, List<String>> form = new HashMap<>();
                parseForm(text, form);
                JsonObject object = new JsonObject();
                form.forEach((key, values) -> object.addProperty(key, values.get(0)));
                body = object;
            } else if (text.startsWith("{") || text.startsWith("[")) {
                body = JsonParser.parseString(text);
            } else {
                body = JsonNull.INSTANCE;
            }
        }

        /** The JSON body as an object (an empty one when the body is none). */
        public JsonObject json() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        public String string(String key) {
            JsonElement value = json().get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public String query(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        public int intQuery(String name, int otherwise) {
            String value = query(name);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        }

        public int intParam(String name) {
            return Integer.parseInt(params.get(name));
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        private static void parseForm(String text, Map<String, List<String>> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final JsonObject data;
    public final File dataFile;
    public final File filesDir;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public StubServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.filesDir = new File(dataFile.getParentFile(), "files");
        this.data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        for (Routes module : ROUTES) {
            module.register(this);
        }
    }

    /** A route that needs the bearer token of a logged-in user. Path segments "{name}" are parameters;
     * "**" takes one or more segments. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** A route that answers without a token (request.user is still set when a valid one comes). */
    public void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            Request request = new Request(exchange, path, raw);
            Route route = find(request);
            if (route == null) {
                throw new ApiError(404, 404, "No such endpoint: " + request.method + " " + path, null);
            }
            authenticate(request, route.open);
            Object success = route.handler.handle(request);
            if (success instanceof File) {
                sendFile(exchange, (File) success);
                return;
            }
            answer.add("success", gson.toJsonTree(success));
            answer.add("error", JsonNull.INSTANCE);
        } catch (ApiError e) {
            status = e.http;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            error.add("log", gson.toJsonTree(e.log));
            answer.add("success", JsonNull.INSTANCE);
            answer.add("error", error);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = null;
        }
        if (!"GET".equals(exchange.getRequestMethod())) {
            save();
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] bytes = String.valueOf(gson.toJson(answer)).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route find(Request request) {
        String[] segments = request.path.split("/");
        for (Route route : routes) {
            request.params.clear();
            if (route.method.equals(request.method) && match(route.pattern, 0, segments, 0, request.params)) {
                return route;
            }
        }
        return null;
    }

    private static boolean match(String[] pattern, int p, String[] path, int s, Map<String, String> params) {
        if (p == pattern.length || s == path.length) {
            return p == pattern.length && s == path.length;
        }
        if (pattern[p].equals("**")) {
            for (int end = s + 1; end <= path.length; end++) {
                if (match(pattern, p + 1, path, end, params)) {
                    params.put("**", String.join("/", java.util.Arrays.copyOfRange(path, s, end)));
                    return true;
                }
            }
            return false;
        }
        if (pattern[p].startsWith("{")) {
            params.put(pattern[p].substring(1, pattern[p].length() - 1), path[s]);
        } else if (!pattern[p].equals(path[s])) {
            return false;
        }
        return match(pattern, p + 1, path, s + 1, params);
    }

    /** Sets request.user from "Authorization: Bearer <access token>"; refuses with HTTP 401 when a token is needed. */
    private void authenticate(Request request, boolean open) {
        String header = request.header("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
        JsonObject session = token == null ? null : object(data, "tokens").getAsJsonObject(token);
        if (session != null && session.get("expires").getAsLong() > now()) {
            request.token = token;
            request.user = user(session.get("user_id").getAsInt());
        }
        if (request.user == null && !open) {
            throw new ApiError(401, 401, token == null ? "Not logged in" : "Token expired or unknown", null);
        }
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        int rate = integer(data, "files_bytes_per_second");
        if (rate <= 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        // A slow line: that many bytes each second, written aside so that other requests are answered meanwhile.
        new Thread(() -> {
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = 0; at < bytes.length; at += rate) {
                    Thread.sleep(at == 0 ? 0 : 1000);
                    out.write(bytes, at, Math.min(rate, bytes.length - at));
                    out.flush();
                }
            } catch (IOException | InterruptedException e) {
                // the app stopped reading (a paused or removed download)
            }
        }).start();
    }

    /** Writes the data back to its file, so what the app posted stays. */
    public void save() {
        try {
            Files.writeString(dataFile.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(data));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers for the routes of every module ----

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The object under key in parent, created empty when missing. */
    public static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    /** The array under key in parent, created empty when missing. */
    public static JsonArray array(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    /** The element of the array with this "id", or null. */
    public static JsonObject byId(JsonArray array, int id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest "id" in the array. */
    public static int nextId(JsonArray array) {
        int max = 0;
        for (JsonElement element : array) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    public static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static int integer(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    public JsonObject user(int id) {
        return byId(array(data, "users"), id);
    }

    public JsonObject company(int id) {
        return byId(array(data, "companies"), id);
    }

    /** Users whose chief is the given user: a boss's team. */
    public List<JsonObject> team(JsonObject boss) {
        List<JsonObject> team = new ArrayList<>();
        for (JsonElement element : array(data, "users")) {
            if (integer(element.getAsJsonObject(), "chief_id") == integer(boss, "id")) {
                team.add(element.getAsJsonObject());
            }
        }
        return team;
    }

    /** Whether the user has marked this id seen through the is-new endpoint (path as the app sends it). */
    public boolean isSeen(JsonObject user, String path, int id) {
        for (JsonElement seen : array(object(user, "seen"), path)) {
            if (seen.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** Starts the server: {@code StubServer <port> <data file>} (port 0 picks a free one). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File file = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        StubServer server = new StubServer(file).start(port);
        System.out.println("Stub server on http://127.0.0.1:" + server.port() + "/ with " + file);
    }
}
