/*
 * Tests the change password screen, opened from the main screen's settings. changePasswordScreen
 * signs up a new member, clears the session and logs in as that member from the launcher. submit
 * fills the three fields and taps submit. One test checks that a new password is saved and used at
 * the next start; the other walks through each validation and server error.
 */
package com.drabelor.android.activities;

import static com.drabelor.android.activities.SignUpActivityTest.newEmail;
import static com.drabelor.android.activities.SignUpActivityTest.signUp;
import static com.drabelor.android.activities.SignUpActivityTest.type;
import static com.drabelor.android.adapters.SettingsAdapterTest.tapSetting;
import static org.junit.Assert.assertEquals;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.utility.GSSharedPreferences;

import org.junit.Test;

public class ChangePasswordActivityTest extends ClubTest {

    /** A member of its own, signed in on a fresh start, on the change password screen. */
    private static ChangePasswordActivity changePasswordScreen(String email) {
        // A new email per test keeps password changes away from the other test and the shared fan
        // account.
        signUp(email, "secret123");
        // Clearing the session makes the next launch go to the login screen, which login asserts
        // before it types.
        GSSharedPreferences.clearSession(app());
        MainActivity main = login(email, "secret123");
        tapSetting(main, R.string.settings_change_password);
        return follow(main, ChangePasswordActivity.class);
    }

    private static void submit(ChangePasswordActivity screen, String old, String password, String again) {
        type(screen, R.id.change_password_edit_old_password, old);
        type(screen, R.id.change_password_edit_new_password, password);
        type(screen, R.id.change_password_edit_new_password_again, again);
        screen.findViewById(R.id.change_password_button_submit).performClick();
    }

    @Test
    public void newPasswordIsSavedAndTheNextLoginTakesIt() {
        ChangePasswordActivity screen = changePasswordScreen(newEmail());

        submit(screen, "secret123", "changed456", "changed456");

        // Success finishes the screen. Waiting for that covers the server's answer before the
        // saved password is read.
        waitUntil(screen::isFinishing);
        assertEquals("changed456", GSSharedPreferences.getPassword(app()));
        // The next start logs in again with the saved password.
        follow(startFromLauncher(), MainActivity.class);
    }

    @Test
    public void shortMismatchedOrWrongOldPasswordShowsItsError() {
        ChangePasswordActivity screen = changePasswordScreen(newEmail());

        // Cases in order: a five-character old password, a five-character new one, a repeat that
        // is too short, a repeat that differs, and an old password the server does not accept.
        submit(screen, "12345", "changed456", "changed456");
        assertEquals(app().getString(R.string.error_old_password), dialogMessage());
        submit(screen, "secret123", "12345", "12345");
        assertEquals(app().getString(R.string.error_new_password), dialogMessage());
        submit(screen, "secret123", "changed456", "12345");
        assertEquals(app().getString(R.string.error_new_password_again), dialogMessage());
        submit(screen, "secret123", "changed456", "changed789");
        assertEquals(app().getString(R.string.error_new_password_match), dialogMessage());
        submit(screen, "wrong-old", "changed456", "changed456");
        assertEquals(app().getString(R.string.change_password_wrong_password_error), dialogMessage());
        // After every failed attempt the stored password is still the one used at sign-up.
        assertEquals("secret123", GSSharedPreferences.getPassword(app()));
    }
}
