/*
 * Tests the forgot password screen opened from the login screen. An unknown email and a malformed
 * one each show their error, while the known test user's email finishes the screen after the
 * server sends one mail to it. The outbox size taken at the start is the baseline for counting
 * mail.
 */
package com.drabelor.android.activities;

import static com.drabelor.android.activities.SignUpActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;

import org.junit.Test;

import clubserver.ClubServer;

public class ForgotPasswordActivityTest extends ClubTest {

    @Test
    public void validEmailReachesTheServersResetAndAnInvalidOrUnknownOneShowsItsError() {
        LoginActivity login = follow(startFromLauncher(), LoginActivity.class);
        login.findViewById(R.id.login_button_forgot).performClick();
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);
        int sent = server.outbox().size();

        type(forgot, R.id.forgot_edit_email, "nobody@club.test");
        forgot.findViewById(R.id.forgot_button_submit).performClick();
        assertEquals(app().getString(R.string.reset_password_user_does_not_exist_error), dialogMessage());
        assertFalse(forgot.isFinishing());
        assertEquals(sent, server.outbox().size());

        type(forgot, R.id.forgot_edit_email, "fan@club");
        forgot.findViewById(R.id.forgot_button_submit).performClick();
        assertEquals(app().getString(R.string.error_email), dialogMessage());

        type(forgot, R.id.forgot_edit_email, USER);
        forgot.findViewById(R.id.forgot_button_submit).performClick();
        waitUntil(forgot::isFinishing);
        // The newest outbox entry must be the reset mail. The size check confirms that exactly one
        // message was added across all three submits.
        ClubServer.Message mail = server.outbox().get(server.outbox().size() - 1);
        assertEquals(sent + 1, server.outbox().size());
        assertEquals(USER, mail.to);
    }
}
