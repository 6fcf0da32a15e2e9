/*
 * Checks the tournament page after a fan login: its action-bar title, the rows of its list in
 * order, pull to refresh, and taps that start the match and news screens. It also covers another
 * team's season and a team change sent as a broadcast. openTournament waits until the drawer click
 * has put a TournamentFragment on the page, lays out the whole window and returns the tournament
 * list. The method is static and package-visible, so other tests in this package can call it too.
 * Row positions in the list are fixed by the order the first test spells out.
 */
package com.drabelor.android.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.MatchDetailActivity;
import com.drabelor.android.activities.NewsDetailActivity;
import com.drabelor.android.model.Match;
import com.drabelor.android.utility.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class TournamentFragmentTest extends ClubTest {

    /** Opens a tournament from the left drawer; the page shows once its season has been fetched. */
    static ListView openTournament(MainActivity main, String label) {
        clickDrawerItem(main, label);
        // Polled because the drawer click alone does not put the tournament page in place; reading
        // the list earlier would reach the previous page.
        waitUntil(() -> page(main) instanceof TournamentFragment);
        layout(main.getWindow().getDecorView());
        return page(main).getView().findViewById(R.id.tournament_list);
    }

    @Test
    public void tournamentPageShowsMatchStandingsChartsNewsAndAdsAndOpensTheMatch() {
        MainActivity main = loginAsFan();
        ListView list = openTournament(main, "Süper Lig");
        assertEquals("SÜPER LİG", title(main));

        // Rows after the empty header: the next match (tomorrow), the top four, the club's
        // 3-1-0 record as charts, the news separator and the season's news, an ad at row 9.
        assertTrue(texts(row(list, 1)).containsAll(asList("Drabelor", "20:00", "Bozkir United")));
        // The standings row lists the header first, then for each team its rank, name, played,
        // won, drawn, lost and points. For example, Drabelor's 3 wins and 1 draw give 10 points,
        // and Kuzey Spor's 1 win and 1 draw give 4, at three points a win and one a draw.
        assertEquals(asList("#", "Takım", "O", "G", "B", "M", "P",
                "1", "Drabelor", "4", "3", "1", "0", "10", "2", "Bozkir United", "4", "3", "1", "0", "10",
                "3", "Kuzey Spor", "4", "1", "1", "2", "4", "4", "Ovacik Genclik", "4", "1", "1", "2", "4"),
                texts(row(list, 2)));
        // The charts give each result's share of the four games: 3 wins of 4 are %75, 1 draw is
        // %25 and 0 losses are %0.
        assertTrue(texts(row(list, 3)).containsAll(asList("%75", "%25", "%0")));
        assertEquals(asList("HABERLER"), texts(row(list, 4)));
        assertTrue(texts(row(list, 5)).contains("Preview: Drabelor v Bozkir United"));
        // The AdMob view is looked up in row 10 of the list.
        assertNotNull(row(list, 10).findViewById(R.id.ads_row_admob_view));

        // A pull to refresh stops its spinner after five seconds.
        SwipeRefreshLayout swipe = page(main).getView().findViewById(R.id.swipe_container);
        // The pull is reproduced by switching the spinner on and calling onRefresh directly;
        // advancing the main looper's clock by five seconds then runs whatever the fragment
        // scheduled to stop it.
        swipe.setRefreshing(true);
        ((TournamentFragment) page(main)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(swipe.isRefreshing());

        // A news row opens the news; the match row opens the match.
        row(list, 5).performClick();
        // The news row opens its screen on a plain click of the row view, while the match row
        // below needs the list's item click.
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The match row's extras must name match 7005 of competition season 7.
        list.performItemClick(row(list, 1), 1, 1);
        Intent intent = follow(main, MatchDetailActivity.class).getIntent();
        assertEquals(7005, intent.getIntExtra("matchId", -1));
        assertEquals(7, intent.getIntExtra("competitionSeasonId", -1));
    }

    @Test
    public void aMatchAnsweredAfterTheMainScreenIsGoneOpensNothing() {
        loginAsFan();
        // A separate controller is built so that its screen can be paused, stopped and destroyed
        // while the match request is pending.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ListView list = openTournament(main.get(), "Süper Lig");

        // The match is tapped, and the system destroys the main screen before its answer comes.
        list.performItemClick(row(list, 1), 1, 1);
        // The dialog shown for the tap is kept; the test waits for it to close before checking
        // that nothing was started.
        Dialog loading = ShadowDialog.getLatestDialog();
        main.pause().stop().destroy();

        waitUntil(() -> !loading.isShowing());
        assertNull(shadowOf(main.get()).peekNextStartedActivity());
    }

    @Test
    public void seasonOfAnOtherTeamShowsItsLastResultWhenTheNextMatchIsDaysAway() {
        MainActivity main = loginAsFan();
        // The volleyball team is picked first, so the tournament opened next belongs to that
        // team's season.
        clickDrawerItem(main, "DRABELOR VOLLEYBALL");
        ListView list = openTournament(main, "Volleyball League");

        assertEquals("VOLLEYBALL LEAGUE", title(main));
        // Item 1 is the played match 11001 with its 3 to 1 score, the case where the next match is
        // days away, as in GSHelpersTest's getDisplayMatch checks.
        assertEquals(11001, ((Match) list.getAdapter().getItem(1)).getId().intValue());
        assertTrue(texts(row(list, 1)).containsAll(asList("Drabelor", "3", "1", "Sahil Volley")));
        // The news separator comes at row 2, directly after the match row.
        assertEquals(asList("HABERLER"), texts(row(list, 2)));
    }

    @Test
    public void pageFollowsATeamChange() {
        MainActivity main = loginAsFan();
        ListView list = openTournament(main, "Süper Lig");

        // The team change as the main screen broadcasts it.
        Intent teamChange = new Intent(Const.modifyTeam);
        teamChange.putExtra("teamType", "GSBasketballMenTeam");
        teamChange.putExtra("teamId", 2);
        main.sendBroadcast(teamChange);

        // The list reloads in the background, so the test waits until item 1 is a Match with id
        // 9003, the basketball match.
        waitUntil(() -> list.getAdapter().getItem(1) instanceof Match && ((Match) list.getAdapter().getItem(1)).getId() == 9003);
        assertTrue(texts(row(list, 2)).containsAll(asList("Drabelor", "Liman Basket", "Kuzey Basket", "Dagkent Basket")));
    }


    private static String title(MainActivity main) {
        // The title is read from the action bar's custom view, where the header_title TextView
        // holds it.
        return ((TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.header_title)).getText().toString();
    }
}
