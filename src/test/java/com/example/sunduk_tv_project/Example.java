package com.example.sunduk_tv_project;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import player.PlayerController;

/**
 * Does the UI side's part: starts the app, delivers each call of the file named by -Dcalls through the
 * channel and prints the replies and the events the controller sends. A line is a method name with an
 * optional JSON object of arguments, or "wait MS" to run the app's main loop that long.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        // Read after setup(), because onCreate hands the controller its channel.
        MethodChannel channel = PlayerController.getInstance().channel;
        // Replaces the channel's do-nothing receiver, so the controller's events get printed.
        channel.ui = (name, arguments) -> System.out.println("event " + name + ": " + arguments);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            // Blank lines and lines starting with "#" are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("wait ")) {
                runMainLoop(Long.parseLong(line.substring(5).trim()));
                continue;
            }
            // At most two parts, so JSON with spaces stays whole: "seekTo {\"value\": 1500}" gives
            // seekTo with {value=1500}.
            String[] parts = line.split("\\s+", 2);
            String method = parts[0];
            try {
                channel.deliver(new MethodCall(method, parts.length > 1 ? arguments(parts[1]) : new HashMap<>()),
                        value -> System.out.println("reply " + method + ": " + value));
            } catch (RuntimeException e) {
                // A call that throws is printed and the later lines still run.
                System.out.println("thrown " + method + ": " + e);
            }
        }
        // Pausing the activity also pauses playback through onPause().
        activity.pause();
    }

    static Map<String, Object> arguments(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        Map<String, Object> arguments = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // A JSON null becomes a Java null rather than JSONObject.NULL.
            arguments.put(key, object.isNull(key) ? null : object.get(key));
        }
        return arguments;
    }

    /** Runs the main loop for about ms of the app's time, letting the player's thread work between steps. */
    public static void runMainLoop(long ms) throws InterruptedException {
        // Steps of 10 ms, so a value that is not a multiple of 10 rounds up: 25 gives three steps,
        // 30 ms.
        for (long step = 0; step < ms; step += 10) {
            // The real sleep gives the player's own thread time to work between idle steps.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }
}
