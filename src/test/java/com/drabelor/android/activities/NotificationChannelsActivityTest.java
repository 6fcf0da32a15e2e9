/*
 * Drives the notification channels screen the way a user reaches it, from the drawer's settings
 * page, and checks its switches against the app-wide DrabelorApp.subscribedChannels list.
 * openChannels walks from the main screen through settings to the channels activity, and switches
 * lays out the list and collects its SwitchCompat rows. The first test toggles channels, waits for
 * the save that pausing starts, clears the static list and restarts the app to read the choices
 * back. switchAt scrolls a short window in 20-pixel steps, so the second test can reach rows that
 * the ListView recycles.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class NotificationChannelsActivityTest extends ClubTest {

    /** Opens the channels screen from the main screen's settings page, as a user would. */
    private static ActivityController<NotificationChannelsActivity> openChannels(MainActivity main) {
        clickDrawerItem(main, "Ayarlar");
        View settings = page(main).getView();
        layout(settings.findViewById(R.id.settings_list));
        // The settings list is laid out first so its buttons exist as views; the label match is
        // exact, so get() throws NoSuchElementException if the button text changes.
        views(settings, Button.class).stream().filter(b -> "BİLDİRİM AYARLARI".contentEquals(b.getText())).findFirst().get().performClick();
        // The click only records the start intent on main's shadow; building the activity from
        // that intent with setup() runs it up to resumed, so the controller can later be paused.
        return Robolectric.buildActivity(NotificationChannelsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static List<SwitchCompat> switches(ActivityController<NotificationChannelsActivity> channels) {
        ListView list = channels.get().findViewById(R.id.activity_notification_channels_listview);
        // Without a layout pass the ListView has no children, and views would find no switches.
        layout(list);
        return views(list, SwitchCompat.class);
    }

    @Test
    public void switchesShowTheServersChannelsAllOnAtFirstAndChangeTheSubscriptionsKeptAcrossStarts() throws Exception {
        ActivityController<NotificationChannelsActivity> channels = openChannels(loginAsFan());
        List<SwitchCompat> switches = switches(channels);

        assertEquals(Arrays.asList("Goller", "Kartlar", "Maç Başlangıcı, Devre Arası ve Maç Sonu", "Oyuncu Değişiklikleri",
                "Haberler", "Tickets"), switches.stream().map(s -> s.getText().toString()).collect(Collectors.toList()));
        assertTrue(switches.stream().allMatch(SwitchCompat::isChecked));

        // Index 1 is turned off once; index 4 is clicked twice so it ends on again, and the count
        // below checks that its channel is listed once, not added a second time.
        switches.get(1).performClick();
        switches.get(4).performClick();
        switches.get(4).performClick();
        assertFalse(DrabelorApp.subscribedChannels.contains("Drabelor_Booking"));
        assertEquals(1, DrabelorApp.subscribedChannels.stream().filter("Drabelor_News"::equals).count());

        // Leaving the screen saves the subscriptions on AsyncTask's serial executor; a task queued
        // after them runs once they are written. A new start then reads them back.
        channels.pause();
        CountDownLatch written = new CountDownLatch(1);
        AsyncTask.execute(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));
        // With the in-memory list gone, the checks below can only pass if the new start reads the
        // saved values.
        DrabelorApp.subscribedChannels = null;

        // A fresh BootstrapActivity launch leads to a new main screen, and the channels screen is
        // reopened from it.
        switches = switches(openChannels(follow(launch(BootstrapActivity.class, new Intent()), MainActivity.class)));
        // Index 1 stays off after the restart, while the untouched index 0 and the twice-clicked
        // index 4 are on.
        assertFalse(switches.get(1).isChecked());
        assertTrue(switches.get(0).isChecked());
        assertTrue(switches.get(4).isChecked());
    }

    /** The switch of the channel at the position, after scrolling the list step by step until it shows. */
    private static SwitchCompat switchAt(ListView list, int position) {
        layout(list);
        // Scrolls down while the target lies below the last visible row and up while it lies above
        // the first. Example: rows 0 to 3 visible and position 5, so it scrolls by +20 and lays
        // out again until the last visible row reaches 5.
        while (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.scrollListBy(position > list.getLastVisiblePosition() ? 20 : -20);
            layout(list);
        }
        // getChildAt counts from the first visible row, so the child index is position minus first
        // visible; with row 2 at the top, position 5 is child 3.
        return views(list.getChildAt(position - list.getFirstVisiblePosition()), SwitchCompat.class).get(0);
    }

    /** A small window holds fewer rows than channels, so the list reuses the rows it scrolls away. */
    @Test
    @Config(qualifiers = "w470dp-h240dp")
    public void aChannelScrolledIntoViewShowsItsOwnNameAndStateAndSwitchesItsOwnSubscription() {
        ListView list = openChannels(loginAsFan()).get().findViewById(R.id.activity_notification_channels_listview);
        SwitchCompat tickets = switchAt(list, 5);
        assertEquals("Tickets", tickets.getText().toString());
        assertTrue(tickets.isChecked());
        // others is the list minus the tickets channel, in its existing order, so the equality
        // after the click checks that exactly that one entry was removed.
        List<String> others = new ArrayList<>(DrabelorApp.subscribedChannels);
        others.remove("Drabelor_Tickets");
        tickets.performClick();
        assertEquals(others, DrabelorApp.subscribedChannels);

        // Scrolling back to row 0 and then to row 5 makes the list rebind a reused row, which must
        // show the saved off state of tickets.
        assertEquals("Goller", switchAt(list, 0).getText().toString());
        assertFalse(switchAt(list, 5).isChecked());
    }
}
