package com.drabelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drabelor.android.activities.BootstrapActivity;
import com.drabelor.android.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends ClubTest {

    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void freshInstallStartedFromTheLauncherShowsTheLoginScreen() {
        Intent intent = launcherIntent();
        assertEquals(BootstrapActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = follow(launch(BootstrapActivity.class, intent), LoginActivity.class);

        assertTrue(login.findViewById(R.id.login_edit_email).isShown());
        assertTrue(login.findViewById(R.id.login_button_submit).isShown());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button_guest).getVisibility());
    }
}
