/*
 * Drives SyncFsm through RecordingHandler, a BaseStateHandler whose steps append their names to
 * steps and can be made to throw. run attaches a state listener that collects each next state, and
 * an UpdateListener that collects "end" or the exception. It then calls process once. The tests
 * expect create, then send, then receive updates or receive all, chosen by
 * isLocalDataInvalidOrEmpty. A send or receive failure goes to the matching error handler with a
 * payload from createPayloadWith…Exception, then to onError. The last test runs a real request
 * against the stub server through callAsyncAndWaitCompletion.
 */
package com.elberex.core.services.synchronization.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elberex.AppDriver;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.configuration.data.ConfigurationBeanDTO;
import com.elberex.core.services.configuration.data.ConfigurationRequestBean;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * SyncFsm's runs through a handler that records its steps, and a receive against the stub server.
 */
public class SyncFsmTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fired events are dropped, since no test checks them. BUS is static so the static nested
     * RecordingHandler can hand it to its super constructor.
     */
    private static final AppEventBus BUS = new AppEventBus() {
        @Override
        public void addListener(AppEventListener listener) {
        }

        @Override
        public void removeListener(AppEventListener listener) {
        }

        @Override
        public void fireEvent(AppEvent event) {
        }

        @Override
        public void fireEventOnUiThread(AppEvent event) {
        }
    };

    /**
     * Posts the JSON body to the settings path, resolved against the Retrofit base URL.
     */
    interface ConfigApi {
        @POST("settings")
        Call<ConfigurationRequestBean> settings(@Body JsonObject body);
    }

    /** Records the steps; sendError / receiveError are thrown by the step named. */
    static class RecordingHandler extends BaseStateHandler<List<String>> {
        /**
         * Set by a test before run. When true, the run takes receiveAllData instead of
         * receiveUpdates.
         */
        boolean localInvalid;
        Exception sendError;
        Exception receiveError;
        /**
         * When set, receiveAllData runs this call and stores its body in received. If the call
         * throws, the assignment is skipped and received keeps its earlier value.
         */
        Call<ConfigurationRequestBean> receiveCall;
        ConfigurationBeanDTO received;
        final List<String> steps = new ArrayList<>();

        RecordingHandler() {
            super(BUS);
        }

        @Override
        public List<String> createPayload() {
            steps.add("create");
            return new ArrayList<>();
        }

        @Override
        protected List<String> sendData(List<String> payload) throws UpdateException, MaintenanceException, RequestException, SyncDoneException {
            steps.add("send");
            // Only SyncDoneException and RequestException are thrown here; a sendError of any
            // other type is passed over and the payload goes on.
            if (sendError instanceof SyncDoneException) throw (SyncDoneException) sendError;
            if (sendError instanceof RequestException) throw (RequestException) sendError;
            return payload;
        }

        @Override
        protected List<String> receiveAllData(List<String> payload) throws MaintenanceException, UpdateException, RequestException {
            steps.add("all");
            // In the last test, the server's error answer comes out of this call as a
            // RequestException carrying the server's code.
            if (receiveCall != null) received = callAsyncAndWaitCompletion(receiveCall);
            return payload;
        }

        @Override
        protected List<String> receiveUpdates(List<String> payload) throws MaintenanceException, UpdateException, RequestException {
            steps.add("updates");
            // receiveError is cast to RequestException, so tests set only that type.
            if (receiveError != null) throw (RequestException) receiveError;
            return payload;
        }

        @Override
        protected boolean isLocalDataInvalidOrEmpty(List<String> payload) {
            return localInvalid;
        }

        @Override
        protected List<String> handleSendErrors(List<String> payload) {
            // Recording the payload shows the handler got the list built by
            // createPayloadWithSendException; its toString is "[send failed]".
            steps.add("sendErrors:" + payload);
            return null;
        }

        @Override
        protected List<String> handleReceiveErrors(List<String> payload) {
            steps.add("receiveErrors:" + payload);
            return null;
        }

        @Override
        protected List<String> createPayloadWithSendException(List<String> payload, Exception exception) {
            return Arrays.asList("send failed");
        }

        @Override
        protected List<String> createPayloadWithReceiveException(List<String> payload, Exception exception) {
            return Arrays.asList("receive failed");
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * JUnit builds a new test object for each test, so every test starts with a fresh handler,
     * machine and result lists.
     */
    private final RecordingHandler handler = new RecordingHandler();
    private final SyncFsm<List<String>> fsm = new SyncFsm<>(handler);
    private final List<SyncFsmState> states = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    private void run() {
        // Only the state entered is kept, not the one left.
        fsm.setStateChangeListener((previous, next) -> states.add(next));
        handler.setListener(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                results.add("end");
            }

            @Override
            public void onError(Exception exception) {
                results.add(exception);
            }
        });
        fsm.process();
    }

    @Test
    public void validLocalDataSendsThenReceivesUpdates() {
        run();
        assertEquals(Arrays.asList("create", "send", "updates"), handler.steps);
        // No state is recorded for creating the payload. The run ends back in WAITING after the
        // updates.
        assertEquals(Arrays.asList(SyncFsmState.SENDING, SyncFsmState.RECEIVING_UPDATES, SyncFsmState.WAITING), states);
        assertEquals(Arrays.asList("end"), results);
        assertEquals(SyncFsmState.WAITING, fsm.getCurrentState());
    }

    @Test
    public void invalidLocalDataReceivesAll() {
        handler.localInvalid = true;
        run();
        assertEquals(Arrays.asList("create", "send", "all"), handler.steps);
        assertEquals(Arrays.asList("end"), results);
    }

    @Test
    public void sendErrorIsHandledAndReachesTheListenerWithoutReceiving() {
        handler.sendError = new RequestException(500, "down");
        run();
        // A failed send goes straight to its error handler; no receive step runs.
        assertEquals(Arrays.asList("create", "send", "sendErrors:[send failed]"), handler.steps);
        // onError gets the very exception object that send threw.
        assertEquals(Arrays.asList(handler.sendError), results);
        assertEquals(SyncFsmState.WAITING, fsm.getCurrentState());
    }

    @Test
    public void receiveErrorIsHandledAndReachesTheListener() {
        handler.receiveError = new RequestException(500, "down");
        run();
        assertEquals(Arrays.asList("create", "send", "updates", "receiveErrors:[receive failed]"), handler.steps);
        assertEquals(Arrays.asList(handler.receiveError), results);
    }

    @Test
    public void syncDoneFromSendEndsTheRunWithoutReceiving() {
        handler.sendError = new SyncDoneException();
        run();
        // SyncDoneException stops the run right after send, yet the listener hears a normal end
        // rather than an error.
        assertEquals(Arrays.asList("create", "send"), handler.steps);
        assertEquals(Arrays.asList("end"), results);
    }

    @Test
    public void receiveThroughTheServerGivesItsDataOrItsErrorCode() throws Exception {
        File data = AppDriver.copyData(folder.getRoot());
        StubServer server = AppDriver.serve(data);
        try {
            ConfigApi api = new Retrofit.Builder().baseUrl("http://localhost:" + server.port() + "/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ConfigApi.class);
            // Marking local data invalid routes the run to receiveAllData, the only step that runs
            // receiveCall.
            handler.localInvalid = true;
            JsonObject company = new JsonObject();
            company.addProperty("company_id", 1);
            handler.receiveCall = api.settings(company);
            run();
            assertEquals(Arrays.asList("end"), results);
            assertTrue(handler.received.modules.containsKey("trainings"));

            results.clear();
            // A new call is built because a Retrofit Call can be executed only once. The
            // addProperty call replaces company_id, here with 999, for which the server is
            // expected to answer with code 1002.
            company.addProperty("company_id", 999);
            // Cleared so that assertNull proves the second run stored nothing.
            handler.received = null;
            handler.receiveCall = api.settings(company);
            run();
            assertNull(handler.received);
            assertEquals(1002, ((RequestException) results.get(0)).getCode());
        } finally {
            server.stop();
        }
    }
}
