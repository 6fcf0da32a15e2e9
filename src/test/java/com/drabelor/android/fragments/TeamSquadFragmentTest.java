/*
 * Checks the squad page after a fan login. Picking another team in the drawer must switch the
 * squad list, and tapping a player must start PlayerDetailActivity with his statistics. The second
 * test taps a player on a main screen that is destroyed while the request is still pending. Once
 * the loading dialog shown for the tap has closed, no activity may have been started from that
 * screen.
 */
package com.drabelor.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.PlayerDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class TeamSquadFragmentTest extends ClubTest {

    @Test
    public void theSquadOfTheChosenTeamOpensAPlayerWithHisStats() {
        MainActivity main = loginAsFan();
        clickDrawerItem(main, "Takım Kadrosu");
        // The first drawer click opens the squad page; the second picks the volleyball team, whose
        // four-entry squad the list then shows.
        clickDrawerItem(main, "DRABELOR VOLLEYBALL");
        ListView list = views(page(main).getView(), ListView.class).get(0);

        assertEquals(4, list.getAdapter().getCount());
        // Row 1 shows the shirt number, name and position, in that view order.
        assertEquals(Arrays.asList("8", "Gizem Oral", "Outside Hitter"), texts(row(list, 1)));

        list.performItemClick(row(list, 1), 1, 1);
        PlayerDetailActivity player = follow(main, PlayerDetailActivity.class);
        assertTrue(texts(player.findViewById(R.id.player_detail_root))
                .containsAll(Arrays.asList("Gizem Oral", "Volleyball League", "Points", "52")));
    }

    @Test
    public void aPlayerAnsweredAfterTheMainScreenIsGoneOpensNothing() {
        loginAsFan();
        // A separate controller is built so that its screen can be taken through pause, stop and
        // destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        clickDrawerItem(main.get(), "Takım Kadrosu");
        ListView list = views(page(main.get()).getView(), ListView.class).get(0);

        // A player is tapped, and the system destroys the main screen before his stats come.
        list.performItemClick(row(list, 1), 1, 1);
        // The dialog shown for the tap is kept; its closing is what the test waits for before
        // checking that nothing was started.
        Dialog loading = ShadowDialog.getLatestDialog();
        main.pause().stop().destroy();

        waitUntil(() -> !loading.isShowing());
        assertNull(shadowOf(main.get()).peekNextStartedActivity());
    }
}
