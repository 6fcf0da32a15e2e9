/*
 * Checks the line-up screen reached from a match's detail. Tapping the pitch row opens a list that
 * starts with the club's side, the team buttons in the list's first row switch sides, and tapping
 * a club player's row opens that player's detail.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;

import org.junit.Test;

import java.util.Arrays;

public class LineUpActivityTest extends ClubTest {

    @Test
    public void thePitchOpensBothLineUpsAndAClubPlayerOpensHisDetail() {
        MatchDetailActivity detail = MatchDetailActivityTest.openMatch(loginAsFan(), 1);  // Liman FK 1-1 Drabelor
        // Row 2 of the match detail list is the pitch, and clicking it starts the line-up screen
        // that the next line picks up.
        row(detail.findViewById(R.id.listMatchDetail), 2).performClick();
        LineUpActivity lineUp = follow(detail, LineUpActivity.class);
        ListView list = lineUp.findViewById(R.id.match_detail_more_list_view);

        // The club's side first: the pitch, its starters by formation place, then the substitutes.
        assertEquals(Arrays.asList("1", "Emre Aksoy", "Goalkeeper"), texts(row(list, 1)));
        assertEquals(Arrays.asList("11", "Umut Kara", "Forward"), texts(row(list, 11)));
        assertTrue(texts(row(list, 12)).contains("YEDEKLER"));
        assertEquals(Arrays.asList("12", "Hakan Er", "Goalkeeper"), texts(row(list, 13)));

        // The home button rebinds the same list, so the row lookups below read the other team's
        // starters and substitutes.
        row(list, 0).findViewById(R.id.home_team_button).performClick();
        assertEquals(Arrays.asList("1", "Cenk Uz", "Goalkeeper"), texts(row(list, 1)));
        assertEquals(Arrays.asList("19", "Adem Ural", "Forward"), texts(row(list, 13)));

        row(list, 0).findViewById(R.id.away_team_button).performClick();
        // The club is the away side in this match, so row 10 is one of its players; passing 10 as
        // both position and id makes the click look like a user's tap.
        list.performItemClick(row(list, 10), 10, 10);
        PlayerDetailActivity player = follow(lineUp, PlayerDetailActivity.class);
        assertTrue(texts(player.findViewById(R.id.player_detail_root)).containsAll(Arrays.asList("Arda Tekin", "SÜPER LİG")));
    }
}
