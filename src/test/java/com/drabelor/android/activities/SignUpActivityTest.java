/*
 * Holds shared sign-up helpers and tests for the sign-up screen; the phone tests reuse the
 * helpers. signUpScreen goes from the launcher's login screen to sign-up, fill types the four
 * fields and presses submit, and signUp chains both to reach the add phone screen. The tests check
 * the stored credentials and checkpoint after a sign-up, the fields the Facebook button fills, and
 * the error dialog for each invalid field or an email the server already knows.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.utility.GSSharedPreferences;
import com.facebook.LocalAccount;

import org.junit.Test;

public class SignUpActivityTest extends ClubTest {

    /** An email no test has used. */
    static String newEmail() {
        // nanoTime changes between calls, so each sign-up uses an address the server has not seen
        // and is not refused as a known email.
        return "member" + System.nanoTime() + "@club.test";
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static String text(Activity activity, int field) {
        return ((EditText) activity.findViewById(field)).getText().toString();
    }

    /** From the launcher's login screen to the sign-up screen. */
    static SignUpActivity signUpScreen() {
        LoginActivity login = follow(startFromLauncher(), LoginActivity.class);
        login.findViewById(R.id.login_button_sign).performClick();
        return follow(login, SignUpActivity.class);
    }

    static void fill(SignUpActivity signUp, String name, String surname, String email, String password) {
        type(signUp, R.id.signup_edit_name, name);
        type(signUp, R.id.signup_edit_surname, surname);
        type(signUp, R.id.signup_edit_email, email);
        type(signUp, R.id.signup_edit_password, password);
        signUp.findViewById(R.id.signup_button_submit).performClick();
    }

    /** Signs a new member up from the launcher, as a user does, up to the add phone screen. */
    static AddPhoneActivity signUp(String email, String password) {
        SignUpActivity signUp = signUpScreen();
        fill(signUp, "Ece", "Demir", email, password);
        return follow(signUp, AddPhoneActivity.class);
    }

    @Test
    public void signUpCreatesTheMemberAndOpensAddPhone() {
        String email = newEmail();

        signUp(email, "secret123");

        // A successful sign-up stores the email and password as typed, sets the checkpoint to the
        // add phone step and stores a non-empty token.
        assertEquals(email, GSSharedPreferences.getUsername(app()));
        assertEquals("secret123", GSSharedPreferences.getPassword(app()));
        assertEquals(GSSharedPreferences.CHECKPOINTS.CHECKPOINT_ADD_PHONE.name(), GSSharedPreferences.getCheckpoint(app()));
        assertFalse(GSSharedPreferences.getToken(app()).isEmpty());
    }

    @Test
    public void facebookButtonFillsNameSurnameAndEmail() {
        SignUpActivity signUp = signUpScreen();

        signUp.findViewById(R.id.signup_button_facebook_display).performClick();

        // The fields are filled after the click rather than within it, so the test waits for the
        // email before comparing all three fields with LocalAccount's constants.
        waitUntil(() -> !text(signUp, R.id.signup_edit_email).isEmpty());
        assertEquals(LocalAccount.FIRST_NAME, text(signUp, R.id.signup_edit_name));
        assertEquals(LocalAccount.LAST_NAME, text(signUp, R.id.signup_edit_surname));
        assertEquals(LocalAccount.EMAIL, text(signUp, R.id.signup_edit_email));
    }

    @Test
    public void shortOrInvalidFieldsAndAKnownEmailShowTheirErrors() {
        SignUpActivity signUp = signUpScreen();
        String email = newEmail();

        // Each fill changes one field of a valid set, so each dialog is tied to one rule: a
        // one-letter name, a one-letter surname, the address ece@club, a five-character password,
        // and USER's email, which belongs to an account that already exists.
        fill(signUp, "E", "Demir", email, "secret123");
        assertEquals(app().getString(R.string.error_name), dialogMessage());
        fill(signUp, "Ece", "D", email, "secret123");
        assertEquals(app().getString(R.string.error_surname), dialogMessage());
        fill(signUp, "Ece", "Demir", "ece@club", "secret123");
        assertEquals(app().getString(R.string.error_email), dialogMessage());
        fill(signUp, "Ece", "Demir", email, "12345");
        assertEquals(app().getString(R.string.error_password), dialogMessage());
        fill(signUp, "Ece", "Demir", USER, "secret123");
        assertEquals(app().getString(R.string.user_save_error), dialogMessage());
    }
}
