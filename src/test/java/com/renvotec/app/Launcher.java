package com.renvotec.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (surefire runs it only when named): Robolectric launches MyApplication
 * and MainActivity as Android does, then this plays the Dart side from the file named by -Dcalls,
 * one call a line: {@code <channel> <method> [<JSON arguments>]}. It prints each call ("> "), every
 * call the Java side makes toward Dart ("-> dart: "), and the reply ("< ").
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        int printed = settle(dart, 0, System.out);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example.calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.trim().split("\\s+", 3);
            DartExecutor.Reply reply = dart.callFromDart(parts[0], parts[1], parts.length > 2 ? fromJson(parts[2]) : null);
            printed = settle(dart, printed, System.out);
            System.out.println("< " + reply);
        }
    }

    /** A JSON object as a HashMap (nested ones too), an array as a List, a string as a String. */
    static Object fromJson(String json) throws Exception {
        return JsonUtil.jsonToMap("{\"value\":" + json + "}").get("value");
    }

    /**
     * Lets the main looper run with time advancing until background work and posted callbacks
     * have landed, starting each activity the app asks for as Android would. Prints the calls
     * toward Dart from index {@code from} on when {@code out} is set; answers how many there are.
     */
    static int settle(DartExecutor dart, int from, PrintStream out) throws InterruptedException {
        List<DartExecutor.Invocation> calls = dart.callsToDart();
        for (int quiet = 0; quiet < 8; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                try {
                    Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                            .asSubclass(android.app.Activity.class), started).setup();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                quiet = -1;
            }
            for (; from < calls.size(); from++, quiet = -1) {
                DartExecutor.Invocation call = calls.get(from);
                if (out != null) {
                    out.println("-> dart: " + call.channel() + " " + call.method() + " " + call.arguments());
                }
            }
            Thread.sleep(50);
        }
        return from;
    }
}
