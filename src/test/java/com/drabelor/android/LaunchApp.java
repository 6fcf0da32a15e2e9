/*
 * Follows the app's chain of screens from the launcher. Each time the current activity has started
 * another one, that one is launched with the same intent. When an activity starts nothing, the
 * visible texts of that last screen are printed and a screenshot is attempted.
 */
package com.drabelor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its user would, from its launcher, against the stand-in club server, and
 * prints what each screen it reaches shows; saves a screenshot of it where the machine's graphics
 * allow. Not part of the test suite: run it with mvn -B test -Dtest=LaunchApp (see README.md).
 */
public class LaunchApp extends ClubTest {

    @Test
    public void start() throws Exception {
        Activity activity = startFromLauncher();
        while (true) {
            waitUntil(() -> true);
            // getNextStartedActivity removes the intent from the shadow's queue, so each started
            // activity is followed once. Null means the current screen started nothing, which ends
            // the walk.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            // The class is loaded by the name in the intent's component. asSubclass throws
            // ClassCastException if that class is not an Activity.
            activity = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        screenshot(activity);
    }

    /**
     * Hidden views return before the recursion, so nothing under a hidden group is printed. An
     * empty EditText prints its hint in brackets, and any other TextView prints only non-empty
     * text. Children are visited either way.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of its own size and writes it as a PNG at
     * quality 100, named after the activity's simple class name. Every Throwable is caught and
     * printed, including createBitmap rejecting a zero width or height, so start never fails here.
     */
    private static void screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
            // The result of mkdirs is ignored. If the folder cannot be made, the FileOutputStream
            // throws instead, and the catch reports it.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot: " + e);
        }
    }
}
