/*
 * Checks the settings page for both kinds of user. A logged-in fan sees a name, e-mail and phone
 * plus four buttons. A guest sees the guest name, an empty e-mail and three buttons, with the
 * login button first. Between the two cases the test presses log out, which must lead through
 * BootstrapActivity to LoginActivity, and enters as a guest from there. openSettings opens the
 * page from the drawer and lays out its list; buttons collects the buttons in view order, which
 * the index-based clicks depend on.
 */
package com.drabelor.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.activities.BootstrapActivity;
import com.drabelor.android.activities.LoginActivity;
import com.drabelor.android.activities.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class SettingsFragmentTest extends ClubTest {

    private static View openSettings(MainActivity main) {
        clickDrawerItem(main, "Ayarlar");
        View settings = page(main).getView();
        layout(settings.findViewById(R.id.settings_list));
        return settings;
    }

    private static String text(View settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static List<Button> buttons(View settings) {
        return views(settings, Button.class);
    }

    @Test
    public void settingsShowTheUserAndTheButtonsOfEachKindOfUser() {
        MainActivity main = loginAsFan();
        View settings = openSettings(main);

        assertEquals("Deniz Yilmaz", text(settings, R.id.settings_name));
        assertEquals("fan@club.test", text(settings, R.id.settings_email));
        assertEquals("+90 (532) 5550101", text(settings, R.id.settings_phone));
        assertEquals(Arrays.asList("BİLDİRİM AYARLARI", "ŞİFRE DEĞİŞTİR", "BİZE ULAŞIN", "ÇIKIŞ YAP"),
                buttons(settings).stream().map(b -> b.getText().toString()).collect(Collectors.toList()));

        // Index 2 is the contact button; the started intent carries the mail intent under
        // EXTRA_INTENT, as a chooser does, and the recipient is read from that inner intent.
        buttons(settings).get(2).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@club.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Index 3 is the log-out button, the last of the fan's four.
        buttons(settings).get(3).performClick();
        LoginActivity login = follow(follow(main, BootstrapActivity.class), LoginActivity.class);
        login.findViewById(R.id.login_button_guest).performClick();
        // Settings is opened again on the new main screen, so the views read below belong to the
        // guest session.
        settings = openSettings(follow(login, MainActivity.class));

        assertEquals("Misafir Kullanıcı", text(settings, R.id.settings_name));
        assertTrue(text(settings, R.id.settings_email).isEmpty());
        assertEquals(Arrays.asList("GİRİŞ YAP", "BİLDİRİM AYARLARI", "BİZE ULAŞIN"),
                buttons(settings).stream().map(b -> b.getText().toString()).collect(Collectors.toList()));
    }
}
