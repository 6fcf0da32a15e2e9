package com.drabelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import clubserver.ClubServer;

/**
 * Runs the app under Robolectric against the stand-in club server, which one sandbox starts once
 * and points the app at through the drabelor.server setting before the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClubTest {

    protected static final String USER = "fan@club.test";
    protected static final String PASSWORD = "secret123";

    protected static final ClubServer server = ClubServer.start(0);

    static {
        System.setProperty("drabelor.server", server.baseAddress());
    }

    /** Idles the main looper until the condition holds, while the app's requests run on their threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start the next one, checks that it is of the given class and starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** The message of the dialog the app shows last (GSHelpers' error, success and info dialogs). */
    protected static String dialogMessage() {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_message) != null;
        });
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        return message.getText().toString();
    }
}
