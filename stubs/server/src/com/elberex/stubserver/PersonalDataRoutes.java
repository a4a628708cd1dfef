// Stand-in for the app's REST server (see StubServer): the personal-data form's routes.
package com.elberex.stubserver;

import static com.elberex.stubserver.StubServer.array;
import static com.elberex.stubserver.StubServer.integer;
import static com.elberex.stubserver.StubServer.object;
import static com.elberex.stubserver.StubServer.string;

import com.elberex.stubserver.StubServer.ApiError;
import com.elberex.stubserver.StubServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form over the data's "personal_data" sections: each answer is checked by its question's type (and
 * "pattern" where given); sent answers are kept in the user's "personal_data_answers" (files under
 * files/personal_data/) and the user's personal-data status becomes "check".
 */
final class PersonalDataRoutes {

    static final int CODE_INVALID = 1008;

    private PersonalDataRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "personal_data/questions", r -> {
            checkAvailable(s, r.user);
            JsonObject answer = new JsonObject();
            answer.add("sections", array(object(s.data, "personal_data"), "sections"));
            return answer;
        });
        s.route("POST", "personal_data/{question_id}/validate", r -> {
            checkAvailable(s, r.user);
            JsonObject question = question(s, r.intParam("question_id"));
            if (question == null) {
                throw new ApiError(404, 404, "No such question", null);
            }
            JsonObject error = check(question, r.string("answer"));
            if (error != null) {
                throw new ApiError(200, CODE_INVALID, string(error, "message"), error);
            }
            return 1;
        });
        s.route("POST", "personal_data/answers", r -> answers(s, r));
    }

    private static void checkAvailable(StubServer s, JsonObject user) {
        if (!CoreRoutes.moduleAvailable(s, user, "personal_data")
                || integer(object(user, "personal_data"), "is_available") != 1) {
            throw new ApiError(405, 1006, "The personal-data form is not available", null);
        }
    }

    private static JsonObject question(StubServer s, int id) {
        for (JsonElement section : array(object(s.data, "personal_data"), "sections")) {
            for (JsonElement question : array(section.getAsJsonObject(), "questions")) {
                if (integer(question.getAsJsonObject(), "id") == id) {
                    return question.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The log entry {id, code, message} for a wrong answer, or null when the answer will do. */
    static JsonObject check(JsonObject question, String value) {
        String message = null;
        String type = string(question, "type");
        String pattern = string(question, "pattern");
        if (value == null || value.trim().isEmpty()) {
            message = integer(question, "is_required") == 1 ? "Fill in this field" : null;
        } else if ("email".equals(type) && !value.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            message = "Enter an e-mail address";
        } else if ("phone".equals(type) && !value.trim().matches("\\+?[0-9 ()-]{6,}")) {
            message = "Enter a phone number";
        } else if (("number".equals(type) || "date".equals(type)) && !value.trim().matches("-?[0-9]+")) {
            message = "date".equals(type) ? "Pick a date" : "Enter a number";
        } else if ("select".equals(type) && !hasOption(question, value)) {
            message = "Pick one of the options";
        } else if (pattern != null && !value.trim().matches(pattern)) {
            message = string(question, "pattern_message");
        }
        if (message == null) {
            return null;
        }
        JsonObject error = new JsonObject();
        error.add("id", question.get("id"));
        error.addProperty("code", CODE_INVALID);
        error.addProperty("message", message);
        return error;
    }

    private static boolean hasOption(JsonObject question, String value) {
        for (JsonElement option : array(question, "available_values")) {
            if (value.equals(string(option.getAsJsonObject(), "value"))) {
                return true;
            }
        }
        return false;
    }

    /** Checks every question against the sent parts; wrong ones come as the log of error 1008. */
    private static Object answers(StubServer s, Request r) throws IOException {
        checkAvailable(s, r.user);
        Map<String, Part> parts = parts(r);
        JsonObject answers = new JsonObject();
        JsonArray errors = new JsonArray();
        for (JsonElement section : array(object(s.data, "personal_data"), "sections")) {
            for (JsonElement element : array(section.getAsJsonObject(), "questions")) {
                JsonObject question = element.getAsJsonObject();
                String id = question.get("id").getAsString();
                Part part = parts.get(id);
                if (part != null && part.fileName != null) {
                    File file = new File(s.filesDir, "personal_data/" + r.user.get("id").getAsString() + "/" + part.fileName);
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), part.bytes);
                    answers.addProperty(id, "{base}files/personal_data/" + r.user.get("id").getAsString() + "/" + part.fileName);
                    continue;
                }
                String value = part == null ? null : new String(part.bytes, StandardCharsets.UTF_8);
                JsonObject error = check(question, value);
                if (error != null) {
                    errors.add(error);
                } else if (value != null) {
                    answers.addProperty(id, value);
                }
            }
        }
        if (errors.size() > 0) {
            throw new ApiError(200, CODE_INVALID, "Some answers need to be corrected", errors);
        }
        r.user.add("personal_data_answers", answers);
        JsonObject status = object(r.user, "personal_data");
        status.addProperty("status", "check");
        status.add("comment", null);
        return 1;
    }

    static final class Part {
        String fileName;
        byte[] bytes;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, Part> parts(Request r) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = String.valueOf(r.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(r.raw, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(r.raw, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(r.raw, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.bytes = java.util.Arrays.copyOfRange(r.raw, headersEnd + 4, next - 2);
            part.fileName = attribute(headers, "filename");
            parts.put(attribute(headers, "name"), part);
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
