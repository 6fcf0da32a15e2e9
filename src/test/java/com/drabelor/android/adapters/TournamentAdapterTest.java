/*
 * Builds the tournament page's standings excerpt straight from TournamentAdapter with hand-made
 * rows, without a server or login, and checks which teams fill its four slots. excerpt turns
 * alternating name and position arguments into StandingRows JSON, sorts them and wraps them in one
 * Standings item at index 0. slot joins a slot's position and team texts, and background reads a
 * slot's color. The two cases put the club below third place and within the top three.
 */
package com.drabelor.android.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.model.StandingRows;
import com.drabelor.android.model.Standings;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TournamentAdapterTest {

    /**
     * A plain Activity serves as the context for inflating the row and resolving colors.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void standingsExcerptShowsTheTopThreeByPositionAndTheClubFourth() throws JSONException {
        // The club sixth: it takes the fourth slot, highlighted.
        View excerpt = excerpt("Dagkent", 4, "Drabelor", 6, "Liman FK", 2, "Kuzey Spor", 1, "Sahil Spor", 5, "Bozkir United", 3);
        assertEquals("1 Kuzey Spor", slot(excerpt, R.id.siralama1, R.id.takimAdi1));
        assertEquals("2 Liman FK", slot(excerpt, R.id.siralama2, R.id.takimAdi2));
        assertEquals("3 Bozkir United", slot(excerpt, R.id.siralama3, R.id.takimAdi3));
        assertEquals("6 Drabelor", slot(excerpt, R.id.siralama4, R.id.takimAdi4));
        assertEquals(ContextCompat.getColor(activity, R.color.gs_red), background(excerpt, R.id.background4));

        // The club second: it stays in its place, and the fourth slot is the fourth team.
        excerpt = excerpt("Dagkent", 4, "Drabelor", 2, "Liman FK", 5, "Kuzey Spor", 1, "Bozkir United", 3);
        assertEquals("2 Drabelor", slot(excerpt, R.id.siralama2, R.id.takimAdi2));
        assertEquals(ContextCompat.getColor(activity, R.color.gs_red), background(excerpt, R.id.background2));
        // With the club already in the top three, slot four is the team at position 4, on the
        // white background rather than highlighted.
        assertEquals("4 Dagkent", slot(excerpt, R.id.siralama4, R.id.takimAdi4));
        assertEquals(ContextCompat.getColor(activity, R.color.background_white), background(excerpt, R.id.background4));
    }

    /** The excerpt row of the given teams and positions, sorted as the tournament page sorts them. */
    private View excerpt(Object... teamsAndPositions) throws JSONException {
        List<StandingRows> rows = new ArrayList<>();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException at
        // the last name. Example: ("Dagkent", 4) gives a row whose team name is Dagkent and whose
        // totalPosition is 4.
        for (int i = 0; i < teamsAndPositions.length; i += 2) {
            rows.add(new StandingRows(new JSONObject().put("team", new JSONObject().put("name", teamsAndPositions[i]))
                    .put("totalPosition", teamsAndPositions[i + 1])));
        }
        // The order comes from StandingRows' own comparison, so the adapter receives the rows
        // already ranked.
        Collections.sort(rows);
        List<Object> list = new ArrayList<>();
        list.add(new Standings(rows));
        // convertView is null, so the adapter inflates a new row into a fresh FrameLayout parent.
        return new TournamentAdapter(activity, list).getView(0, null, new FrameLayout(activity));
    }

    private static String slot(View excerpt, int position, int team) {
        return ((TextView) excerpt.findViewById(position)).getText() + " " + ((TextView) excerpt.findViewById(team)).getText();
    }

    private static int background(View excerpt, int id) {
        return ((ColorDrawable) excerpt.findViewById(id).getBackground()).getColor();
    }
}
