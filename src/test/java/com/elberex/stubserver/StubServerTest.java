package com.elberex.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Login, a wrong password and the configuration, over HTTP against the stub server and a copy of its data.
 */
public class StubServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        File data = folder.newFile("data.json");
        Files.copy(new File("stubs/server/data.json").toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = new StubServer(data).start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void loginThenTheCompanysConfiguration() throws Exception {
        JsonObject wrong = post("login", null, "{\"login\":\"boss\",\"password\":\"nope\"}");
        assertTrue(wrong.get("success").isJsonNull());
        assertEquals(2001, wrong.getAsJsonObject("error").get("code").getAsInt());

        JsonObject login = post("login", null, "{\"login\":\"boss\",\"password\":\"boss123\"}").getAsJsonObject("success");
        assertEquals(1, login.getAsJsonObject("profile").get("user_type").getAsInt());
        String token = login.get("access_token").getAsString();

        JsonObject boss = post("settings", token, "{\"company_id\":1}").getAsJsonObject("success").getAsJsonObject("modules");
        assertEquals(2, boss.getAsJsonObject("dashboard").get("order").getAsInt());
        assertEquals(1002, post("settings", token, "{\"company_id\":7}").getAsJsonObject("error").get("code").getAsInt());
    }
}
