/*
 * Provides tapSetting, which presses a settings button by its string resource and is public for
 * other tests, and checks logout. After logout the app passes through BootstrapActivity to
 * LoginActivity, and the stored token, username and password are empty strings.
 */
package com.drabelor.android.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.Button;
import android.widget.ListView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.activities.BootstrapActivity;
import com.drabelor.android.activities.LoginActivity;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.utility.GSSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsAdapterTest extends ClubTest {

    /** Opens settings from the drawer and taps its button with the given label. */
    public static void tapSetting(MainActivity main, int label) {
        clickDrawerItem(main, main.getString(R.string.left_menu_title_settings));
        ListView list = page(main).getView().findViewById(R.id.settings_list);
        layout(list);
        // The first button whose text equals the resolved label is clicked; if none matches, the
        // test fails with that label's text.
        for (Button button : views(list, Button.class)) {
            if (button.getText().toString().equals(main.getString(label))) {
                button.performClick();
                return;
            }
        }
        fail("no setting " + main.getString(label));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MainActivity main = loginAsFan();

        tapSetting(main, R.string.settings_logout);

        // Logout first opens BootstrapActivity, which then opens the login screen.
        follow(follow(main, BootstrapActivity.class), LoginActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", GSSharedPreferences.getToken(app));
        assertEquals("", GSSharedPreferences.getUsername(app));
        assertEquals("", GSSharedPreferences.getPassword(app));
    }
}
