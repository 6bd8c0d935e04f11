/*
 * Replays a tab-separated call script, whose path comes from the "calls" system property, against
 * TGAnalytics through reflection. Each line names a method followed by its arguments. A public
 * method is chosen when its name matches and its non-Activity parameter count equals the number of
 * arguments. Activity parameters get a Robolectric activity. Any non-null return value is printed
 * as "name: result".
 */
package com.dalrenex.game.libtkgame;

import android.app.Activity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TGAnalytics analytics = new TGAnalytics();
        for (String line : Files.readAllLines(Path.of(System.getProperty("calls")))) {
            String[] call = line.split("\t");
            // The loop does not stop at a match, so every overload that passes the check is
            // called.
            for (Method method : TGAnalytics.class.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (!method.getName().equals(call[0])
                        || Arrays.stream(types).filter(type -> type != Activity.class).count() != call.length - 1) {
                    continue;
                }
                Object[] args = new Object[types.length];
                // Only non-Activity parameters advance next, so "user_add\tcoins\t2.5" feeds
                // "coins" as text and 2.5 through Double.valueOf. Boolean parameters go through
                // Boolean.valueOf, and any other type receives the field unchanged.
                for (int i = 0, next = 1; i < types.length; i++) {
                    args[i] = types[i] == Activity.class ? activity
                            : types[i] == double.class ? Double.valueOf(call[next++])
                            : types[i] == Boolean.class ? Boolean.valueOf(call[next++]) : call[next++];
                }
                Object result = method.invoke(analytics, args);
                if (result != null) {
                    System.out.println(call[0] + ": " + result);
                }
            }
        }
    }
}
