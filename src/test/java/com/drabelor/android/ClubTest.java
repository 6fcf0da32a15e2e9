package com.drabelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.activities.BootstrapActivity;
import com.drabelor.android.activities.LoginActivity;
import com.drabelor.android.activities.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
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

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Starts the app as the launcher does. */
    protected static BootstrapActivity startFromLauncher() {
        return launch(BootstrapActivity.class, launcherIntent());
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

    /** Logs in from the launcher's login screen with the given account and opens the main screen. */
    protected static MainActivity login(String email, String password) {
        LoginActivity login = follow(startFromLauncher(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
        login.findViewById(R.id.login_button_submit).performClick();
        return follow(login, MainActivity.class);
    }

    protected static MainActivity loginAsFan() {
        return login(USER, PASSWORD);
    }

    /** Enters from the launcher's login screen as a guest and opens the main screen. */
    protected static MainActivity enterAsGuest() {
        LoginActivity login = follow(startFromLauncher(), LoginActivity.class);
        login.findViewById(R.id.login_button_guest).performClick();
        return follow(login, MainActivity.class);
    }

    /** Taps the item with the given label in one of the activity's drawers, as a user would. */
    protected static void clickDrawerItem(Activity activity, String label) {
        for (RecyclerView list : views(activity.getWindow().getDecorView(), RecyclerView.class)) {
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                layout(list);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                if (holder == null) continue;
                for (TextView text : views(holder.itemView, TextView.class)) {
                    if (label.contentEquals(text.getText())) {
                        holder.itemView.performClick();
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        fail("no drawer item " + label);
    }

    /** The page the main screen shows. */
    protected static Fragment page(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The list's row at the position (header views count) as shown, after scrolling to it. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        layout(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The non-empty texts the tree shows, in order. */
    protected static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        for (TextView text : views(root, TextView.class)) {
            if (text.isShown() && text.getText().toString().trim().length() > 0) found.add(text.getText().toString());
        }
        return found;
    }

    /** Every view of the given type in the tree, in order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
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
