/*
 * Opens the full standings from the tournament page's excerpt and checks the table in portrait and
 * after a turn to landscape. The drawer's league item switches the main page to
 * TournamentFragment, an excerpt row is clicked, and the recorded intent is built into a
 * StandingsActivity through a controller so a configuration change can be applied to it. Rows are
 * compared through their texts in order.
 */
package com.drabelor.android.activities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.fragments.TournamentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StandingsActivityTest extends ClubTest {

    @Test
    public void tournamentStandingsOpenTheWholeTableWithGoalsInLandscape() {
        MainActivity main = loginAsFan();
        clickDrawerItem(main, "Süper Lig");
        waitUntil(() -> page(main) instanceof TournamentFragment);
        // Laying out the whole window sizes the excerpt list before the item click.
        layout(main.getWindow().getDecorView());
        ListView excerpt = page(main).getView().findViewById(R.id.tournament_list);
        // The clicked view comes straight from the adapter for position 2, so the click does not
        // depend on which rows are already laid out.
        excerpt.performItemClick(excerpt.getAdapter().getView(2, null, excerpt), 2, 2);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StandingsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<StandingsActivity> controller = Robolectric.buildActivity(StandingsActivity.class, intent).setup();
        StandingsActivity standings = controller.get();
        ListView table = standings.findViewById(R.id.puan_tablosu_list);

        // All six teams by position: position, team, played, won, drawn, lost, points; the club's row red.
        assertEquals(6, table.getAdapter().getCount());
        assertEquals(asList("1", "Drabelor", "4", "3", "1", "0", "10"), texts(row(table, 0)));
        assertEquals(asList("5", "Liman FK", "4", "1", "1", "2", "4"), texts(row(table, 4)));
        assertEquals(asList("6", "Dagkent", "4", "0", "1", "3", "1"), texts(row(table, 5)));
        assertEquals(ContextCompat.getColor(standings, R.color.gs_red),
                ((ColorDrawable) row(table, 0).findViewById(R.id.standings_row_background).getBackground()).getColor());

        // Turned to landscape, each row adds goals for, against and the difference.
        Configuration landscape = new Configuration(standings.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The assertion below reads the table found before the change, so it passes only if that
        // same list shows the landscape rows.
        controller.configurationChange(landscape);
        // Goals for 8 and against 3 give the difference 8 − 3 = 5, and the 10 points come last.
        assertEquals(asList("1", "Drabelor", "4", "3", "1", "0", "8", "3", "5", "10"), texts(row(table, 0)));
        assertEquals(View.GONE, standings.findViewById(R.id.standings_info).getVisibility());
    }

}
