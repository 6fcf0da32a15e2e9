/*
 * Checks the fixture page, reached from the drawer after a fan login. It verifies one tab per
 * competition title and each tab's list of matches. It also switches tabs by clicking a tab's
 * TextView as a user would. Finally it checks that a tap on a match starts MatchDetailActivity
 * with the match, season and team extras. The list helper finds a tab's ListView by comparing the
 * "position" argument of each child fragment of the fixture page with the tab index.
 */
package com.drabelor.android.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.MatchDetailActivity;

import org.junit.Test;

public class FixtureFragmentTest extends ClubTest {

    @Test
    public void fixturesShowATabPerSeasonOfTheTeamAndATapOpensTheMatch() {
        MainActivity main = loginAsFan();
        clickDrawerItem(main, "Fikstür");
        FixtureFragment fixture = (FixtureFragment) page(main);
        // The whole window is laid out so that the tab strip and the list rows exist as views
        // before they are read.
        layout(main.getWindow().getDecorView());

        assertEquals(asList("SÜPER LİG", "TÜRKİYE KUPASI"), texts(fixture.getView().findViewById(R.id.fixture_tabs)));

        // The league tab lists its seven matches oldest first: played ones with their score,
        // upcoming ones with their kick-off, or --:-- where the time is hidden.
        ListView league = list(fixture, 0);
        // The league tab is tab 0 and must hold exactly seven matches; rows 0, 4 and 6 are a
        // played match, an upcoming one and one with a hidden time.
        assertEquals(7, league.getAdapter().getCount());
        assertTrue(texts(row(league, 0)).containsAll(asList("Drabelor", "2", "1", "Kuzey Spor")));
        assertTrue(texts(row(league, 4)).containsAll(asList("Drabelor", "20:00", "Bozkir United")));
        assertTrue(texts(row(league, 6)).contains("--:--"));

        // The cup tab, chosen as a user does, lists the cup's matches.
        views(fixture.getView().findViewById(R.id.fixture_tabs), TextView.class).get(1).performClick();
        // Idling the main looper runs any work the tab click left pending, so the pager's current
        // item is read after the switch.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) fixture.getView().findViewById(R.id.fixture_viewpager)).getCurrentItem());
        assertTrue(texts(row(list(fixture, 1), 1)).containsAll(asList("Dagkent", "18:00", "Drabelor")));

        // A tap on the opening match opens its detail.
        league.performItemClick(row(league, 0), 0, 0);
        MatchDetailActivity detail = follow(main, MatchDetailActivity.class);
        Intent intent = detail.getIntent();
        // The extras carry the match id, the competition season the match belongs to (7 here) and
        // the team type as a string.
        assertEquals(7001, intent.getIntExtra("matchId", -1));
        assertEquals(7, intent.getIntExtra("competitionSeasonId", -1));
        assertEquals("GSFootballMenTeam", intent.getStringExtra("teamType"));
    }

    private static ListView list(FixtureFragment fixture, int tab) {
        for (Fragment page : fixture.getChildFragmentManager().getFragments()) {
            // Child fragments are matched by their tab index, stored under the "position"
            // argument, not by their order in the fragment manager.
            if (page.getArguments().getInt("position") == tab) {
                return page.getView().findViewById(R.id.fixture_list_listview);
            }
        }
        // Reached only when no child fragment has that position; the test then fails with this
        // message.
        throw new AssertionError("no tab " + tab);
    }

}
