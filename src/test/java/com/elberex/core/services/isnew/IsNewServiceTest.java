/*
 * Sends seen ids through IsNewService to a stub server started from copied test data. The send
 * helper builds a service on the given OkHttpClient. It sends one IsNewDto of type material with
 * ids 3 and 4 under "info", then waits up to 5 seconds for the completion callback. One test logs
 * in and adds a bearer token, then checks that the server recorded both ids for that user. The
 * other test sends without a token and expects the callback never to run.
 */
package com.elberex.core.services.isnew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elberex.AppDriver;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Seen ids go to the stub server, and the sender drops them only once the server took them.
 */
public class IsNewServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private String baseUrl;

    @Before
    public void start() throws Exception {
        File data = AppDriver.copyData(folder.getRoot());
        server = AppDriver.serve(data);
        // The trailing slash lets paths such as login be appended directly, as the login request
        // below does.
        baseUrl = "http://localhost:" + server.port() + "/";
    }

    @After
    public void stop() {
        server.stop();
    }

    private boolean send(OkHttpClient client) throws InterruptedException {
        CountDownLatch sent = new CountDownLatch(1);
        // The callback counts down the latch. The tests expect it to run only when the server has
        // taken the ids.
        new IsNewService(baseUrl, client, null)
                .send("info", Collections.singletonList(new IsNewDto("material", Arrays.asList(3, 4))), sent::countDown);
        // await returns false on timeout, so a send that never completes reads as false after 5
        // seconds.
        return sent.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void seenIdsReachTheServerOfALoggedInUser() throws Exception {
        // Logs in as the data set's user. The answer's success object carries both the access
        // token and the profile used below.
        String login = new OkHttpClient().newCall(new Request.Builder().url(baseUrl + "login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"login\":\"user\",\"password\":\"user123\"}"))
                .build()).execute().body().string();
        JsonObject success = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("success");
        String token = success.get("access_token").getAsString();
        // The interceptor adds the Authorization header to every request sent through this client,
        // including those the service makes.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("Authorization", "Bearer " + token).build())).build();

        assertTrue(send(client));
        // Looks up the stub server's user record by the profile id from the login answer. Each id
        // is then checked separately as seen under "info".
        JsonObject user = server.user(success.getAsJsonObject("profile").get("id").getAsInt());
        assertTrue(server.isSeen(user, "info", 3) && server.isSeen(user, "info", 4));
    }

    @Test
    public void refusedIdsStayWithTheSender() throws Exception {
        // Without a token the ids are refused. The latch is never counted down, so this waits the
        // full 5 seconds before returning false.
        assertFalse(send(new OkHttpClient()));
    }
}
