/*
 * Unit-tests GSHelpers under Robolectric, using matches built from JSON. It covers which match a
 * tournament shows, when a match counts as a preview, and the title resource of each presidential
 * cup. shown builds matches with ids 1, 2, ... at the given day offsets, oldest first, and returns
 * the id that getDisplayMatch picks. For example, shown(-2, 1, 2) makes match 1 two days ago,
 * match 2 about a day ahead and match 3 two days ahead, and the pick must be 2.
 */
package com.drabelor.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelor.android.R;
import com.drabelor.android.model.Match;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GSHelpersTest {

    @Test
    public void tournamentShowsTheNextMatchWithinThreeDaysElseTheLastPlayedOne() throws JSONException {
        // An empty list must give null, not an exception.
        assertNull(GSHelpers.getDisplayMatch(new ArrayList<>()));
        assertEquals(2, shown(-3, -1));   // nothing ahead: the last played
        assertEquals(2, shown(-2, 1, 2)); // tomorrow's, not the one after it
        // Match 2 is five days away, outside the three-day window, so match 1, played two days
        // ago, is shown.
        assertEquals(1, shown(-2, 5, 6)); // the next is days away: the last played
        assertEquals(1, shown(5, 6));     // none played yet: the next
    }

    @Test
    public void aMatchIsAPreviewUntilItStartsAndWhileItHasNoScore() throws JSONException {
        // Tomorrow's match without a score is a preview; yesterday's with a 2 to 0 score is not;
        // yesterday's without any score still is.
        assertTrue(GSHelpers.isPreview(match(1, 1, null)));
        assertFalse(GSHelpers.isPreview(match(1, -1, 2)));
        assertTrue(GSHelpers.isPreview(match(1, -1, null)));
    }

    @Test
    public void eachPresidentialCupHasItsOwnTitle() {
        assertEquals(R.string.title_president_cup_basket_women, GSHelpers.getTournamentName("BasketballPresidentialCupForWomen"));
        assertEquals(R.string.title_president_cup_basket_men, GSHelpers.getTournamentName("BasketballPresidentialCupForMen"));
    }

    /** The id (1, 2, ...) of the match shown among matches the given days from now, oldest first. */
    private static int shown(int... days) throws JSONException {
        ArrayList<Match> matches = new ArrayList<>();
        for (int i = 0; i < days.length; i++) {
            // Ids start at 1, so id n always stands for the offset days[n-1].
            matches.add(match(i + 1, days[i], null));
        }
        return GSHelpers.getDisplayMatch(matches).getId();
    }

    private static Match match(int id, int days, Integer homeScore) throws JSONException {
        // The kick-off is the day offset less one hour: an offset of 1 puts it 23 hours ahead, and
        // an offset of -1 puts it 25 hours ago.
        JSONObject o = new JSONObject().put("id", id)
                .put("matchDate", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(1));
        // A null score writes neither score field; otherwise the away score is always 0 and only
        // the home score varies.
        if (homeScore != null) o.put("homeTeamScored", homeScore).put("awayTeamScored", 0);
        return new Match(o);
    }
}
