/*
 * Builds a synthetic match from JSON, with one starter and one substitute per side and neither
 * side being the club. It stores the match where a match row would and starts the detail or events
 * screen on it. One test feeds formation strings to the pitch row, expecting a layout for each
 * all-digit formation and a fallback for the rest. The other checks that event rows find player
 * names among both teams' starters and substitutes, show the right card icon, and that the
 * detail's block lists the events newest first.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.model.Match;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules the match screens rest on: the pitch for a formation, the event rows and the player names in them. */
public class MatchRulesTest extends ClubTest {

    /**
     * The teams fragment shared by every match built here: team ids 11 and 12 are what the events'
     * teamId fields refer to, and players 1 to 4 are the only names that can be resolved.
     */
    private static final String TEAMS = "'homeTeam': {'id': 11, 'name': 'Home', 'icon': '',"
            + " 'starterPlayerPositions': [{'playerId': 1, 'playerName': 'Hasan Starter', 'formationPlace': 1}],"
            + " 'substitutePlayerPositions': [{'playerId': 2, 'playerName': 'Hasan Sub'}]},"
            + " 'awayTeam': {'id': 12, 'name': 'Away', 'icon': '',"
            + " 'starterPlayerPositions': [{'playerId': 3, 'playerName': 'Ali Starter', 'formationPlace': 1}],"
            + " 'substitutePlayerPositions': [{'playerId': 4, 'playerName': 'Ali Sub'}]}";

    /** Puts the match where a match row leaves it and starts the screen for it, as the app does. */
    private static <T extends Activity> T open(Class<T> screen, String match) throws Exception {
        // Single-quoted strings parse because org.json's tokenizer accepts them; the caller's
        // fields are appended last, so each test adds its own.
        JSONObject json = new JSONObject("{'id': 1, 'matchDate': 0, 'startDatetime': 0, 'homeTeamScored': 1,"
                + " 'awayTeamScored': 1, " + TEAMS + ", " + match + "}");
        // The selected match and the response map entry are both set under id 1, matching the
        // matchId extra, so the screen finds the match whichever of the two it reads.
        DrabelorApp.selectedMatch = new Match(json);
        // The response wraps the same match JSON as matchResponse.match before being turned back
        // into a string for MatchResponse.
        JSONObject body = new JSONObject().put("matchResponse", new JSONObject().put("match", json));
        DrabelorApp.matchResponseMap.put(1, new MatchResponse(body.toString()));
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("matchId", 1));
    }

    private static int icon(View eventRow, int id) {
        // The icon is identified through Robolectric's shadow by the drawable resource it was
        // created from, since a Drawable carries no resource id of its own.
        return shadowOf(((ImageView) eventRow.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePitchFollowsTheFormationAndFallsBackToFourFourOneOne() throws Exception {
        // Every entry but the last two is an all-digit formation with its own layout; the empty
        // and dashed strings exercise the fallback.
        for (String formation : Arrays.asList("343", "352", "424", "433", "442", "451", "532", "541", "3142", "3412",
                "3421", "4132", "4141", "4222", "4231", "4312", "4321", "4411", "", "4-4-2")) {
            // The pitch shows the away side here, as neither team is the club.
            ListView list = open(MatchDetailActivity.class, "'awayTeamFormationUsed': '" + formation + "'")
                    .findViewById(R.id.listMatchDetail);
            // The expected id is 'formation' plus the string when it is all digits, else
            // formation4411; for example, '4-4-2' has dashes, so it expects formation4411, not
            // formation442.
            String layout = "formation" + (formation.matches("\\d+") ? formation : "4411");
            // The id is looked up by name at run time because the loop builds the name from data.
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(layout, "id", "com.drabelor.android");
            // The formation string is the failure message, so a failing case names itself.
            assertNotNull(formation, row(list, 2).findViewById(id));
        }
    }

    @Test
    public void eventRowsNameThePlayersOfBothTeamsAndShowTheCard() throws Exception {
        // A substitution bringing on unknown player 99 for away starter 3, a home goal by the
        // substitute, then a home and an away booking with different card types.
        String events = "'events': ["
                + "{'teamId': 12, 'eventType': 'Substitution', 'inPlayerId': 99, 'outPlayerId': 3, 'matchMinute': 10},"
                + "{'teamId': 11, 'eventType': 'Goal', 'playerId': 2, 'matchMinute': 20},"
                + "{'teamId': 11, 'eventType': 'Booking', 'playerId': 1, 'matchMinute': 30, 'cardType': 'YR'},"
                + "{'teamId': 12, 'eventType': 'Booking', 'playerId': 4, 'matchMinute': 40, 'cardType': 'R'}]";
        ListView list = open(MatchEventsActivity.class, events).findViewById(R.id.activity_match_events_list);
        assertEquals(Arrays.asList("10'"), texts(row(list, 0)));  // an unknown player has no name
        // The substitution's extra row names the player going off, found among the away starters.
        assertEquals(Arrays.asList("Ali Starter"), texts(row(list, 1)));
        // The scorer is a substitute, so names are looked up among substitutes as well as
        // starters.
        assertEquals(Arrays.asList("Hasan Sub", "20'"), texts(row(list, 2)));
        assertEquals(R.drawable.soccer_shoe, icon(row(list, 3), R.id.match_event_row_icon_home));
        assertEquals(Arrays.asList("Hasan Starter", "30'"), texts(row(list, 4)));
        assertEquals(R.drawable.ico_sari_kirmizi_kart, icon(row(list, 4), R.id.match_event_row_icon_home));
        assertEquals(Arrays.asList("40'", "Ali Sub"), texts(row(list, 5)));
        // Each card type maps to its own drawable, placed on the side of the team that was booked.
        assertEquals(R.drawable.ico_kirmizi_kart, icon(row(list, 5), R.id.match_event_row_icon_away));

        // On the detail screen the same events come back newest first, one row per event, with no
        // extra rows.
        ListView detail = open(MatchDetailActivity.class, events).findViewById(R.id.listMatchDetail);
        LinearLayout block = row(detail, 3).findViewById(R.id.match_events_layout);
        assertEquals(Arrays.asList("40'", "Ali Sub"), texts(block.getChildAt(0)));
        assertEquals(R.drawable.ico_kirmizi_kart, icon(block.getChildAt(0), R.id.match_event_row_icon_away));
        assertEquals(Arrays.asList("Hasan Starter", "30'"), texts(block.getChildAt(1)));
        assertEquals(R.drawable.ico_sari_kirmizi_kart, icon(block.getChildAt(1), R.id.match_event_row_icon_home));
        assertEquals(Arrays.asList("Hasan Sub", "20'"), texts(block.getChildAt(2)));
    }
}
