/*
 * Runs NativeLibExample through JUnitCore from a plain main method. It prints each failure's stack
 * trace and exits with 0 on success and 1 otherwise, so a script can check the exit status.
 */
package app.nativelib;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Runs NativeLibExample under Robolectric: mvn -B -q test-compile exec:exec -Dlaunch.main=app.nativelib.NativeLibExampleMain */
public class NativeLibExampleMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(NativeLibExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
