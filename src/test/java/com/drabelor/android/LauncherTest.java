/*
 * Checks that the launcher intent names BootstrapActivity. It also checks that a start with
 * nothing saved goes on to the login screen, with the email field and submit button shown.
 */
package com.drabelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.drabelor.android.activities.BootstrapActivity;
import com.drabelor.android.activities.LoginActivity;

import org.junit.Test;

public class LauncherTest extends ClubTest {

    @Test
    public void freshInstallStartedFromTheLauncherShowsTheLoginScreen() {
        Intent intent = launcherIntent();
        assertEquals(BootstrapActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = follow(startFromLauncher(), LoginActivity.class);

        assertTrue(login.findViewById(R.id.login_edit_email).isShown());
        assertTrue(login.findViewById(R.id.login_button_submit).isShown());
        // Only the guest button's own visibility is checked, not isShown, so a hidden parent would
        // not fail this line.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button_guest).getVisibility());
    }
}
