/*
 * Exercises the download queue behind DownloadServiceBinder against an in-process HTTP server on
 * the loopback address. The /file endpoint serves a 100,000-byte body and holds the first request
 * after its first half until the test releases it, which lets a test pause mid-download; /missing
 * answers 404. Each listener callback is recorded as a string in events, so tests can check the
 * order of start, progress, stop, complete and error. Tests use the binder the app creates at
 * start, and the first one also rebuilds its queue to check that a paused download survives a
 * restart.
 */
package com.elberex.downloadable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elberex.core.app.BaseApp;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final byte[] body = new byte[100_000];
    private final CountDownLatch release = new CountDownLatch(1);
    private final AtomicInteger requests = new AtomicInteger();
    private final List<String> events = new ArrayList<>();
    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // The cast to byte wraps every 256 values, so the body holds varying non-zero bytes that
        // assertArrayEquals can tell apart from an empty or zero-filled file.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, and baseUrl is then built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The first fetch of /file stops halfway until the test releases it; later ones run through.
        server.createContext("/file", exchange -> {
            // The full length is announced up front, so the client knows the total size even while
            // the second half is held back.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, body.length / 2);
                out.flush();
                // Only the first request waits: with 100,000 bytes it stops after 50,000, which
                // the client reports as progress 50. The next request counts as 2 and sends
                // everything.
                if (requests.incrementAndGet() == 1) {
                    release.await(10, TimeUnit.SECONDS);
                }
                out.write(body, body.length / 2, body.length - body.length / 2);
            } catch (Exception ignored) {
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 means no response body, so the client gets a bare 404.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // Releasing the latch first lets a handler still waiting on it return before the server
        // stops with no grace period.
        release.countDown();
        server.stop(0);
    }

    private final ProgressListener listener = new ProgressListener() {
        public void onStart(Downloadable d) { events.add("start"); }
        public void onProgress(Downloadable d, int progress) { events.add("progress " + progress); }
        public void onComplete(Downloadable d) { events.add("complete"); }
        public void onStop(Downloadable d) { events.add("stop"); }
        public void onRemove(Downloadable d) { events.add("remove"); }
        public void onError(Downloadable d, Throwable e) { events.add("error"); }
    };

    /** The binder the app bound on start, with the queue it made. */
    private DownloadServiceBinder boundQueue() {
        // Runs pending main-thread work first, so the start-up work that sets up the binder has
        // run before it is fetched from the assembly.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadServiceBinder binder = BaseApp.getApplication().getAssembly().getInstance(DownloadServiceBinder.class);
        binder.addProgressListener(listener);
        return binder;
    }

    /** A new queue, as the app makes on its next start. */
    private DownloadServiceBinder restart(DownloadServiceBinder binder) throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing nulls makes the context use the default key managers, trust managers and random
        // source.
        sslContext.init(null, null, null);
        binder.createQueue(RuntimeEnvironment.getApplication(), sslContext);
        binder.addProgressListener(listener);
        return binder;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times with 10 ms sleeps, about 10 seconds in all. Each round idles the
        // main looper, so callbacks posted to it, such as listener events, are delivered; the
        // final assert fails the test on timeout.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void queuedFileProgressesPausesAndResumesAfterRestart() throws Exception {
        DownloadServiceBinder binder = boundQueue();
        SimpleUrlDownloadable file = new SimpleUrlDownloadable(baseUrl + "file", body.length);
        binder.addDownloadable(file);
        assertEquals(DownloadStatus.IN_QUEUE, binder.getStatus(file));

        binder.start();
        // Progress 50 is exactly where the server holds the first response.
        await(() -> binder.getActualProgress(file) >= 50);
        assertEquals(DownloadStatus.DOWNLOADING, binder.getStatus(file));
        binder.pause();
        assertEquals(DownloadStatus.PAUSED, binder.getStatus(file));
        // The held first response is let go before the restart, so the server is not left waiting.
        release.countDown();

        // The next start's queue finds the paused download in the database.
        DownloadServiceBinder restarted = restart(binder);
        assertTrue(restarted.isPaused());
        assertEquals(DownloadStatus.PAUSED, restarted.getStatus(file));
        restarted.start();
        // An empty queue shows the file has left it after finishing.
        await(() -> restarted.getQueue().isEmpty());

        assertEquals(DownloadStatus.DOWNLOADED, restarted.getStatus(file));
        assertEquals(100, restarted.getActualProgress(file));
        Context context = RuntimeEnvironment.getApplication();
        // The file is read from where the files-dir naming rule places it and must equal the
        // served body byte for byte.
        String path = new AndroidSimpleFilesDirNamingRule(context).getFilenameFromDownloadable(file);
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
        // Events must begin with start and end with complete. In between, the paused run's
        // progress 50 and stop, and the resumed run's progress 100, must all appear.
        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress 50") && events.contains("stop") && events.contains("progress 100"));
        assertEquals("complete", events.get(events.size() - 1));

        restarted.remove(file);
        assertEquals(DownloadStatus.NONE, restarted.getStatus(file));
    }

    @Test
    public void failedDownloadStaysQueuedAndPaused() throws Exception {
        DownloadServiceBinder binder = boundQueue();
        SimpleUrlDownloadable missing = new SimpleUrlDownloadable(baseUrl + "missing");
        binder.addDownloadable(missing);
        binder.start();
        // The 404 reaches the listener as onError.
        await(() -> events.contains("error"));
        assertTrue(binder.isPaused());
        // The failed item stays in the queue rather than being dropped, and no file is left at its
        // target path.
        assertEquals(1, binder.getQueue().size());
        assertFalse(new File(new AndroidSimpleFilesDirNamingRule(RuntimeEnvironment.getApplication())
                .getFilenameFromDownloadable(missing)).exists());
    }
}
