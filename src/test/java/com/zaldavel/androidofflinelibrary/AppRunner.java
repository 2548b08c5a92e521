/*
 * Launches the app under Robolectric and reports each screen a person would see. The run test
 * finds the launcher activity through the package manager, starts it, then drives the main looper
 * in twelve half-second steps. Whenever a step records an activity start, run builds that activity
 * and hands it to show. show prints the visible texts that collectTexts gathers and tries to save
 * a PNG. main runs the test outside a build tool and turns its result into the process exit code.
 */
package com.zaldavel.androidofflinelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app for a person (README): boots the application of the manifest, starts its launcher
 * activity, runs the main looper through its delays and prints each screen in front with its texts.
 * A PNG of each screen goes to target/screenshots where the native graphics runtime loads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    /**
     * Prints the stack trace of each failure and exits with 0 only when the run succeeded, so a
     * script can check the outcome.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(AppRunner.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("application " + app.getClass().getName() + ", launcher intent " + intent);
        Class<? extends Activity> launcher;
        try {
            // A launcher named in the manifest whose class cannot be loaded ends the run quietly
            // rather than failing it.
            launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("the launcher activity " + e.getMessage() + " is not compiled yet");
            return;
        }
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
        show(activity, 0);
        // Twelve steps of 500 ms give the main looper six seconds of fake time. Screens are
        // numbered by the step that started them, so the numbers can skip, for example 0 then 3.
        for (int step = 1; step <= 12; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Only an activity started during this step is shown. A step that started none prints
            // nothing.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().visible().get();
                // The content copy and the covers load on real threads: give them real time.
                for (int wait = 0; wait < 10; wait++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                show(activity, step);
            }
        }
    }

    private static void show(Activity activity, int step) {
        StringBuilder texts = new StringBuilder();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        System.out.println("screen " + step + ": " + activity.getClass().getSimpleName() + " shows " + texts);
        try {
            // Bitmap.createBitmap rejects a zero width or height, so a view not laid out yet gets
            // a 1 by 1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/" + step + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + file);
        } catch (Throwable e) {
            System.out.println("no screenshot: " + e);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped along with its whole subtree. Texts are listed
        // depth first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
