package com.dornelin.pfbalancecheck.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a user would: the launcher activity from AndroidManifest.xml (or the one named in
 * -Dlaunch.activity), under Robolectric, with native graphics, and saves a screenshot
 * (-Dlaunch.png, default target/screenshots/launch.png).
 *
 * Robolectric only boots through a JUnit runner, so this main() hands AppLauncher to JUnitCore.
 * Run:  mvn -q -DskipTests test-compile exec:exec@launch   (see pom.xml)   or   java -cp <test class path> com.dornelin.pfbalancecheck.launch.LaunchApp
 */
public final class LaunchApp {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("launch.activity", args[0]);
        if (args.length > 1) System.setProperty("launch.png", args[1]);
        if (args.length > 2) System.setProperty("launch.extras", args[2]);
        System.setProperty("robolectric.usePreinstrumentedJars",
                System.getProperty("robolectric.usePreinstrumentedJars", "false"));
        Result r = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
