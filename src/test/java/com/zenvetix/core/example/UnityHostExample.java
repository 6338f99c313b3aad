/*
 * Replays a file of calls on CoreInteractor under Robolectric, with a live activity set as
 * UnityPlayer.currentActivity. Each line is matched to a public method by name and argument count,
 * and its JSON arguments are converted to the parameter types. The method is invoked statically
 * and any result is printed. After initSDK or validatePurchase the host waits for the answer sent
 * to the object named by the first argument. The activity is closed at the end so that the
 * library's lifecycle handling runs too.
 */
package com.zenvetix.core.example;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.zenvetix.core.CoreInteractor;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: runs the calls in the file named by -Dcalls, one JSON array
 * ["methodName", arg, ...] a line, on CoreInteractor's static methods, as the game's C# side does.
 * Run with: mvn -q test -Dtest=UnityHostExample -Dcalls=example/calls.json
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Sends Android log output to the console, so library logs appear between the printed
        // calls.
        ShadowLog.stream = System.out;
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = game.get();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            JSONArray call = new JSONArray(line);
            // The first array element is the method name, so the remaining length is the argument
            // count used to pick the method.
            Method method = find(call.getString(0), call.length() - 1);
            Object[] args = new Object[call.length() - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(call.get(i + 1), method.getParameterTypes()[i]);
            }
            System.out.println("> " + line);
            Object result = method.invoke(null, args);
            if (method.getReturnType() != void.class) {
                print(result);
            }
            // Waiting here keeps the next call from running before the answer of these two has
            // arrived; a missing answer is printed, not thrown.
            if (method.getName().equals("initSDK") || method.getName().equals("validatePurchase")) {
                String[] message = UnityPlayer.awaitMessage((String) args[0], 10_000);
                System.out.println(message == null ? "  no answer from " + args[0] + " in 10 s" : "  answered");
            }
        }
        game.pause().stop().destroy();
    }

    /**
     * Returns the first public method with this name and argument count; overloads with equal
     * counts are not told apart, and getMethods also includes Object's methods.
     */
    private static Method find(String name, int arity) {
        for (Method method : CoreInteractor.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity) {
                return method;
            }
        }
        throw new IllegalArgumentException("CoreInteractor has no " + name + " with " + arity + " arguments");
    }

    /**
     * JSON numbers may arrive as Integer, Long or Double, so they are narrowed through Number; for
     * example 70000 for a short parameter becomes 4464, because shortValue keeps only the low 16
     * bits. Booleans pass unchanged, JSON null becomes null, and every other value becomes text
     * through String.valueOf.
     */
    private static Object convert(Object value, Class<?> type) {
        if (type == short.class) {
            return ((Number) value).shortValue();
        } else if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == long.class) {
            return ((Number) value).longValue();
        } else if (type == boolean.class) {
            return value;
        }
        return value == JSONObject.NULL ? null : String.valueOf(value);
    }

    /**
     * Arrays, such as the String[] from getNextEvents, are printed as a count followed by one
     * indexed line per element.
     */
    private static void print(Object result) {
        if (result == null) {
            System.out.println("  = null");
        } else if (result.getClass().isArray()) {
            System.out.println("  = " + Array.getLength(result) + " element(s)");
            for (int i = 0; i < Array.getLength(result); i++) {
                System.out.println("  [" + i + "] " + Array.get(result, i));
            }
        } else {
            System.out.println("  = " + result);
        }
    }
}
