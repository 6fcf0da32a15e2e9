/*
 * Checks the full events screen reached by tapping a match detail's events block. Its header
 * repeats the score, teams and venue, and its list shows every event in minute order, with extra
 * one-name rows under goals and substitutions.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatchEventsActivityTest extends ClubTest {

    @Test
    public void theEventsBlockOpensEveryGoalCardAndSubstitutionOnItsSide() {
        MatchDetailActivity detail = MatchDetailActivityTest.openMatch(loginAsFan(), 0);  // Drabelor 2-1 Kuzey Spor
        // The tap goes to the events layout inside row 3, not the row itself, so a listener on
        // that layout is what starts the screen.
        row(detail.findViewById(R.id.listMatchDetail), 3).findViewById(R.id.match_events_layout).performClick();
        MatchEventsActivity events = follow(detail, MatchEventsActivity.class);

        assertTrue(texts(events.findViewById(R.id.activity_match_events_root))
                .containsAll(Arrays.asList("Drabelor", "2", "1", "Kuzey Spor", "Drabelor Arena")));
        // A home row shows the player before the minute, an away row after it; goals add the
        // assist and substitutions the player going off, without a minute.
        ListView list = events.findViewById(R.id.activity_match_events_list);
        List<List<String>> rows = new ArrayList<>();
        // Each adapter row is collected as its texts, so a one-name row is the extra line of the
        // event above it, such as the assisting player under the 12th-minute goal.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(texts(row(list, i)));
        assertEquals(Arrays.asList(
                Arrays.asList("Arda Tekin", "12'"), Arrays.asList("Deniz Korkmaz"),
                Arrays.asList("34'", "Yusuf Tan"),
                Arrays.asList("51'", "Orhan Dal"), Arrays.asList("Taner Us"),
                Arrays.asList("Cem Ucar", "63'"), Arrays.asList("Umut Kara"),
                Arrays.asList("70'", "Nuri Ekin"), Arrays.asList("Tuna Gok"),
                Arrays.asList("Selim Oz", "78'"), Arrays.asList("Cem Ucar"),
                Arrays.asList("Kerem Yurt", "85'")), rows);
    }
}
