/*
 * Covers the match detail screen opened from the fixtures page. It checks the score header, each
 * side's pitch and formation, the short events block, the heatmap button and the match's news. It
 * also checks that a match news item opens with the news that follow it, and that an upcoming
 * match offers a ticket link and a calendar reminder. openMatch is the shared way to reach this
 * screen.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.model.News.News;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class MatchDetailActivityTest extends ClubTest {

    /** Opens the match in the given row of the fixtures' first tab (the Super League, oldest first). */
    static MatchDetailActivity openMatch(MainActivity main, int position) {
        clickDrawerItem(main, "Fikstür");
        // The first ListView found in the fixtures page's view tree is taken as the first tab.
        ListView fixtures = views(page(main).getView(), ListView.class).get(0);
        // The position is passed as both position and id, so the screen's item click handler
        // receives it like a user tap.
        fixtures.performItemClick(row(fixtures, position), position, position);
        return follow(main, MatchDetailActivity.class);
    }

    @Test
    public void aFixtureRowOpensTheMatchWithItsLineUpEventsHeatmapAndNews() {
        ListView list = openMatch(loginAsFan(), 0).findViewById(R.id.listMatchDetail);  // Drabelor 2-1 Kuzey Spor

        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("Drabelor", "2", "1", "Kuzey Spor", "Drabelor Arena")));

        // Row 2 first shows the home side, here the club in a 4-4-2 layout; the away button
        // rebinds the same row to the visitor's 4-3-3 layout.
        View pitch = row(list, 2);
        assertNotNull(pitch.findViewById(R.id.formation442));
        assertTrue(texts(pitch).containsAll(Arrays.asList("E.Aksoy", "A.Tekin")));
        pitch.findViewById(R.id.away_team_button).performClick();
        assertNotNull(row(list, 2).findViewById(R.id.formation433));
        assertTrue(texts(row(list, 2)).contains("O.Dal"));

        // The last five rows, newest first: the 63rd-minute substitution has room left only for its player in
        LinearLayout events = row(list, 3).findViewById(R.id.match_events_layout);
        // The full match has more events than this, and the block keeps only five; a home event
        // reads player then minute, an away event minute then player.
        assertEquals(5, events.getChildCount());
        assertEquals(Arrays.asList("Kerem Yurt", "85'"), texts(events.getChildAt(0)));
        assertEquals(Arrays.asList("70'", "Nuri Ekin"), texts(events.getChildAt(2)));
        assertEquals(Arrays.asList("Cem Ucar", "63'"), texts(events.getChildAt(4)));

        assertTrue(row(list, 4).findViewById(R.id.list_heatmap_row_button).isShown());
        // Rows 6 and 7 are two of the match's news; the next test taps row 6.
        assertTrue(texts(row(list, 6)).contains("Opening night in pictures"));
        assertTrue(texts(row(list, 7)).contains("Drabelor open with a 2-1 win"));
    }

    @Test
    public void matchNewsOpensWithTheNewsThatFollowItInTheNewsList() {
        MatchDetailActivity detail = openMatch(loginAsFan(), 0);
        ListView list = detail.findViewById(R.id.listMatchDetail);
        list.performItemClick(row(list, 6), 6, 6);
        NewsDetailActivity news = follow(detail, NewsDetailActivity.class);

        // The expected tiles are the three news after the tapped one in the app's whole news list,
        // wrapping by the modulo. For example, with ten news and the tapped one at index 8, they
        // are at 9, 0 and 1.
        List<News> all = DrabelorApp.loginResponse.newsList;
        List<String> following = new ArrayList<>();
        // The tapped row is taken to be the first news of match 7001, the match in fixture row 0.
        int at = all.indexOf(DrabelorApp.matchResponseMap.get(7001).getNewsList().get(0));
        for (int i = 1; i <= 3; i++) following.add(all.get((at + i) % all.size()).getTitle());
        List<String> shown = new ArrayList<>();
        // Only text views with the tile title id count, so the detail's own title and body stay
        // out of the comparison.
        for (TextView title : views(news.getWindow().getDecorView(), TextView.class)) {
            if (title.getId() == R.id.other_news_gallery_item_title) shown.add(title.getText().toString());
        }
        assertEquals(following, shown);
    }

    @Test
    public void anUpcomingMatchSellsTicketsAndIsRemindedAtKickOff() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is fixed so the kickoff shows a known clock time, and the finally block
        // restores it for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
        try {
            MatchDetailActivity detail = openMatch(loginAsFan(), 4);  // Drabelor - Bozkir United, tomorrow 20:00
            View match = row(detail.findViewById(R.id.listMatchDetail), 1);
            assertTrue(texts(match).contains("20:00"));
            match.findViewById(R.id.match_row_preview_ticket).performClick();
            // The ticket address is built from the test server's base address and the match id.
            assertEquals(server.baseAddress() + "tickets/7005", shadowOf(detail).getNextStartedActivity().getDataString());

            // The right icon in the action bar's custom view is what starts the calendar insert
            // intent.
            detail.getSupportActionBar().getCustomView().findViewById(R.id.header_icon_right).performClick();
            Intent reminder = shadowOf(detail).getNextStartedActivity();
            long kickOff = DrabelorApp.selectedMatch.getStartDatetime();
            assertEquals("Drabelor - Bozkir United", reminder.getStringExtra("title"));
            assertEquals(kickOff, reminder.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
            // The reminder lasts two hours: 2 * 3600 * 1000 = 7,200,000 ms after kickoff.
            assertEquals(kickOff + 2 * 3600 * 1000, reminder.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
