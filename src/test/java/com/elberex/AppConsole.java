package com.elberex;

import com.elberex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start command (build/start.sh): the host's part. Starts the stub server on this machine over a copy of
 * its data file, points the app's base-URL setting at it, lets Robolectric create the manifest's Application and
 * launches LauncherActivity, then acts on commands typed on standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppConsole {

    public static void main(String[] args) throws Exception {
        File data = File.createTempFile("elberex-data", ".json");
        Files.copy(new File("stubs/server/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        StubServer server = new StubServer(data);
        server.start(0);
        System.setProperty(ElberexApp.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        System.out.println("stub server on port " + server.port() + "; commands: screen, tap <id|text>, type <id> <text>, back, push <key=value ...>, notification, shot <file.png>, quit");
        for (Failure failure : new JUnitCore().run(Request.method(AppConsole.class, "run")).getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver().launch();
        System.out.print(app.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            String[] words = line.trim().split(" ", 3);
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
                    case "push":
                        app.push(line.trim().substring(5).split("[ =]", -1));
                        break;
                    case "notification":
                        app.openNotification();
                        break;
                    case "shot":
                        app.shot(words[1]);
                        System.out.println("saved " + words[1]);
                        break;
                    case "":
                        break;
                    default:
                        System.out.println("commands: screen, tap <id|text>, type <id> <text>, back, push <key=value ...>, notification, shot <file.png>, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }
}
