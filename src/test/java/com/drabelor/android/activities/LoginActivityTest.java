/*
 * Drives the login screen through three cases. A fan login must store the username, password, a
 * non-empty token and the finished checkpoint in the shared preferences. A guest reaches the main
 * screen with the guest label in the side menu. Each kind of bad input shows its own error dialog.
 */
package com.drabelor.android.activities;

import static com.drabelor.android.activities.SignUpActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.utility.GSSharedPreferences;

import org.junit.Test;

public class LoginActivityTest extends ClubTest {

    @Test
    public void loginOpensTheMainScreenAndSavesTheSession() {
        loginAsFan();

        assertEquals(USER, GSSharedPreferences.getUsername(app()));
        assertEquals(PASSWORD, GSSharedPreferences.getPassword(app()));
        assertEquals(GSSharedPreferences.CHECKPOINTS.CHECKPOINT_DONE.name(), GSSharedPreferences.getCheckpoint(app()));
        // Only non-emptiness is checked, so the test does not depend on the token's value.
        assertFalse(GSSharedPreferences.getToken(app()).isEmpty());
        assertFalse(GSSharedPreferences.isGuest(app()));
    }

    @Test
    public void guestEntersTheMainScreenUnderTheGuestLabel() {
        MainActivity main = enterAsGuest();

        assertNotNull(DrabelorApp.loginResponse);
        TextView name = main.findViewById(R.id.left_menu_name);
        assertEquals(app().getString(R.string.guest_user), name.getText().toString());
    }

    @Test
    public void invalidEmailShortPasswordAndWrongPasswordShowTheirErrors() {
        LoginActivity login = follow(startFromLauncher(), LoginActivity.class);

        // The password is correct here, so the malformed address alone must raise the email error.
        type(login, R.id.login_edit_email, "fan@club");
        type(login, R.id.login_edit_password, PASSWORD);
        login.findViewById(R.id.login_button_submit).performClick();
        assertEquals(app().getString(R.string.error_email), dialogMessage());

        type(login, R.id.login_edit_email, USER);
        // A five-character password gets the password error, while a longer wrong one further down
        // gets the invalid-grant error, so the two cases are told apart.
        type(login, R.id.login_edit_password, "12345");
        login.findViewById(R.id.login_button_submit).performClick();
        assertEquals(app().getString(R.string.error_password), dialogMessage());

        // The email field keeps the valid address from the step before; only the password is
        // retyped.
        type(login, R.id.login_edit_password, "wrong-password");
        login.findViewById(R.id.login_button_submit).performClick();
        assertEquals(app().getString(R.string.error_invalid_grant), dialogMessage());
    }
}
