package com.elberex;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.elberex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (build/start.sh): the host's part. Starts the stub server on this machine over a copy of
 * its data file, points the app's base-URL setting at it, lets Robolectric create the manifest's Application and
 * launches LauncherActivity on a phone-sized screen (a tablet's with the argument "tablet"), then acts on commands
 * typed on standard input. While it waits for one, the app's clock follows real time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppConsole {

    private static final String COMMANDS = "commands: screen, tap <id|text|id#n>, type <id|id#n> <text>, back, menu [title],"
            + " wait <seconds>, network off|on, link <uri>, push <key=value ...>, token <value>, pick <file>,"
            + " notification [text], shot <file.png>, quit";

    public static void main(String[] args) throws Exception {
        // Robolectric's resources print "Invalid ID 0x00000000." to standard error each time a view's drawable is a
        // literal colour, which no resource names: that line is left out of the console
        System.setErr(new PrintStream(System.err, true) {
            @Override
            public PrintStream printf(String format, Object... args) {
                return format.startsWith("Invalid ID") && Integer.valueOf(0).equals(args[0]) ? this : super.printf(format, args);
            }
        });
        String screen = args.length > 0 && args[0].equals("tablet") ? "tablet" : "run";
        for (Failure failure : new JUnitCore().run(Request.method(AppConsole.class, screen)).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    /** The start on a tablet's screen, configured as the tablet tests configure theirs. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tablet() throws Exception {
        run();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void run() throws Exception {
        StubServer server = AppDriver.serve(AppDriver.copyData(Files.createTempDirectory("elberex").toFile()));
        System.out.println("stub server on port " + server.port() + "; " + COMMANDS);
        // the device's free space is this machine's, and its user has allowed the app's permissions
        long free = new File(".").getUsableSpace() / 4096;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) Math.min(Integer.MAX_VALUE, free), (int) free, (int) free);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // a browser takes web links, as on a phone
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        AppDriver app = new AppDriver().launch();
        System.out.print(app.screen());
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // standard input closed
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        long clock = System.currentTimeMillis();
        String line;
        while (!(line = next(lines, app, clock)).trim().equals("quit")) {
            String[] words = line.trim().split(" ", 3);
            if (!words[0].equals("screen") && !words[0].isEmpty()) {
                app.clearToasts();
            }
            try {
                switch (words[0]) {
                    case "screen":
                        System.out.print(app.screen());
                        break;
                    case "tap":
                        app.tap(line.trim().substring(4));
                        break;
                    case "type":
                        app.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "back":
                        app.back();
                        break;
                    case "menu":
                        if (words.length > 1) {
                            app.openMenu(line.trim().substring(5));
                        } else {
                            app.openDrawer();
                        }
                        break;
                    case "wait":
                        app.pass(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
                        break;
                    case "network":
                        app.network(words[1].equals("on"));
                        break;
                    case "link":
                        app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(words[1])));
                        break;
                    case "push":
                        app.push(pairs(line.trim().substring(4)));
                        break;
                    case "token":
                        app.token(words[1]);
                        break;
                    case "pick":
                        app.pick(line.trim().substring(5));
                        break;
                    case "notification":
                        app.openNotification(line.trim().substring(12).trim());
                        break;
                    case "shot":
                        app.shot(words[1]);
                        System.out.println("saved " + words[1]);
                        break;
                    case "":
                        break;
                    default:
                        System.out.println(COMMANDS);
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println("error: " + e.getMessage());
            }
            clock = System.currentTimeMillis();
        }
        server.stop();
    }

    /** The next typed line; while none comes, the app's clock follows the time that passes. */
    private static String next(BlockingQueue<String> lines, AppDriver app, long clock) throws InterruptedException {
        String line;
        while ((line = lines.poll(200, TimeUnit.MILLISECONDS)) == null) {
            long now = System.currentTimeMillis();
            app.tick(Duration.ofMillis(now - clock));
            clock = now;
        }
        return line;
    }

    /** key=value pairs as key, value, ...; a value may be quoted to hold spaces: body="Hello all". */
    private static String[] pairs(String text) {
        List<String> out = new ArrayList<>();
        Matcher pair = Pattern.compile("(\\S+?)=(\"([^\"]*)\"|\\S*)").matcher(text);
        while (pair.find()) {
            out.add(pair.group(1));
            out.add(pair.group(3) != null ? pair.group(3) : pair.group(2));
        }
        return out.toArray(new String[0]);
    }
}
