package com.dalritor.listing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way Android's launcher does, with Robolectric as its host (not a test): creates
 * the manifest's launcher activity, lets its 3 s timer run and prints the texts on screen.
 * Run with: mvn -q test-compile antrun:run@start
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) throws Exception {
        // Runs only start() through JUnit so Robolectric's runner builds its sandbox; main itself
        // runs outside it.
        Result result = new JUnitCore().run(Request.method(Launcher.class, "start"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exits with 0 only when start() passed; the explicit exit also stops any non-daemon
        // thread from keeping the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // JUnit's @Test only marks the method Robolectric's runner calls in its sandbox; the build's
    // test run (Surefire, *Test classes) does not include this class.
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity; with none this is null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Three seconds is how long the splash waits before acting (see SplashActivityTest).
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On a first run the consent dialog covers the activity, so its texts are printed instead.
        Records.texts(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView()).forEach(System.out::println);
    }
}
