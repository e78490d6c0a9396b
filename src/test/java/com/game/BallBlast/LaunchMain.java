package com.game.BallBlast;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() that starts the app under Robolectric through JUnit's API (run with exec:exec, see README "Start"). */
public class LaunchMain {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLaunch.class);
        for (Failure f : r.getFailures()) {
            System.out.println("FAIL " + f.getTrace());
        }
        System.out.println("LaunchMain ok=" + r.wasSuccessful());
        // Robolectric leaves a non-daemon main thread: exit explicitly or the JVM never ends.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
