/*
 * Opens a squad member's detail screen from the drawer's squad page and checks the header texts,
 * the social links and the pager of stats per season. A click on the Facebook view must start an
 * activity whose data is the profile address, while the Twitter view is GONE.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;

import org.junit.Test;

import java.util.Arrays;

public class PlayerDetailActivityTest extends ClubTest {

    @Test
    public void showsThePlayersCardLinksAndATabOfStatsPerSeason() {
        MainActivity main = loginAsFan();
        clickDrawerItem(main, "Takım Kadrosu");
        // The first ListView on the squad page holds the players; row 9 is clicked with both
        // position and id given as 9.
        ListView squad = views(page(main).getView(), ListView.class).get(0);
        squad.performItemClick(row(squad, 9), 9, 9);  // Arda Tekin, whose stats go by his Opta id
        PlayerDetailActivity player = follow(main, PlayerDetailActivity.class);

        assertTrue(texts(player.findViewById(R.id.player_detail_header)).containsAll(Arrays.asList("Arda Tekin",
                "Forma No: 9", "Mevki: Forward", "Uyruk: Turkey", "Doğum Tarihi: 17.03.1997", "Boy / Kilo: 185 / 79",
                "SÜPER LİG", "TÜRKİYE KUPASI")));
        assertEquals(View.GONE, player.findViewById(R.id.player_detail_twitter).getVisibility());
        player.findViewById(R.id.player_detail_facebook).performClick();
        assertEquals("https://www.facebook.com/ardatekin9", shadowOf(player).getNextStartedActivity().getDataString());

        ViewPager pager = player.findViewById(R.id.player_detail_viewpager);
        // The pager has two pages, and texts reads each page's labels and values in order: four
        // pairs on the first page, two on the second.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("Appearances", "4", "Goals", "4", "Assists", "0", "Minutes", "360"),
                texts(pager.getChildAt(0)));
        assertEquals(Arrays.asList("Appearances", "1", "Goals", "2"), texts(pager.getChildAt(1)));
    }
}
