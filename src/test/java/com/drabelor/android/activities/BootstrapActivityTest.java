/*
 * Tests where BootstrapActivity sends a launch, depending on what GSSharedPreferences holds. A
 * saved checkpoint opens its sign-up step or the main screen. A guest flag loads the initial data,
 * and a saved password the server refuses clears the session. savedSession writes a token, the
 * shared test user, a password and a checkpoint.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.drabelor.android.ClubTest;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.utility.GSSharedPreferences;

import org.junit.Test;

public class BootstrapActivityTest extends ClubTest {

    /** The session a signed-up user leaves behind, at the given checkpoint. */
    private static void savedSession(String password, GSSharedPreferences.CHECKPOINTS checkpoint) {
        GSSharedPreferences.setToken(app(), "saved-token");
        GSSharedPreferences.setUsername(app(), USER);
        GSSharedPreferences.setPassword(app(), password);
        GSSharedPreferences.setCheckpoint(app(), checkpoint.name());
    }

    @Test
    public void savedCheckpointOpensItsStep() {
        savedSession(PASSWORD, GSSharedPreferences.CHECKPOINTS.CHECKPOINT_ADD_PHONE);
        follow(startFromLauncher(), AddPhoneActivity.class);

        savedSession(PASSWORD, GSSharedPreferences.CHECKPOINTS.CHECKPOINT_VERIFY_PHONE);
        // The saved phone is split at its colons into the verify screen's country, area and number
        // extras: "90:212:5550000" gives 90, 212 and 5550000.
        GSSharedPreferences.setPhone(app(), "90:212:5550000");
        Intent verify = follow(startFromLauncher(), VerifyPhoneActivity.class).getIntent();
        assertEquals("90", verify.getStringExtra("country"));
        assertEquals("212", verify.getStringExtra("area"));
        assertEquals("5550000", verify.getStringExtra("number"));

        savedSession(PASSWORD, GSSharedPreferences.CHECKPOINTS.CHECKPOINT_DONE);
        // At the done checkpoint the start gets as far as the main screen with a login response
        // that carries a user.
        follow(startFromLauncher(), MainActivity.class);
        assertNotNull(DrabelorApp.loginResponse.user);
    }

    @Test
    public void guestGetsTheInitialDataAndTheMainScreen() {
        GSSharedPreferences.setGuest(app(), true);

        follow(startFromLauncher(), MainActivity.class);

        assertNotNull(DrabelorApp.loginResponse.newsList);
    }

    @Test
    public void refusedSavedLoginClearsTheSessionAndOpensLogin() {
        // The session is complete apart from its password. Opening the login screen and clearing
        // the password and checkpoint therefore come from the server refusing it.
        savedSession("no-longer-valid", GSSharedPreferences.CHECKPOINTS.CHECKPOINT_DONE);

        follow(startFromLauncher(), LoginActivity.class);

        assertEquals("", GSSharedPreferences.getPassword(app()));
        assertEquals(GSSharedPreferences.CHECKPOINTS.CHECKPOINT_INITIAL.name(), GSSharedPreferences.getCheckpoint(app()));
    }
}
