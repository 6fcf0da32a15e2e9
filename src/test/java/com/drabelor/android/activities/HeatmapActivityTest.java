/*
 * Opens the first match's detail as the fan and taps the heatmap button in the detail list's row
 * at position four, counting header views. It then checks the heatmap screen: one tab per team,
 * the away tab moving the pager to page one, and each page's WebView loading the server's heatmap
 * widget for home or away.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeatmapActivityTest extends ClubTest {

    @Test
    public void theHeatmapRowOpensATabPerTeamOnTheServersWidgetPage() {
        MatchDetailActivity detail = MatchDetailActivityTest.openMatch(loginAsFan(), 0);  // Drabelor 2-1 Kuzey Spor
        row(detail.findViewById(R.id.listMatchDetail), 4).findViewById(R.id.list_heatmap_row_button).performClick();
        HeatmapActivity heatmap = follow(detail, HeatmapActivity.class);

        List<String> tabs = texts(heatmap.findViewById(R.id.activity_heatmap_slidingtab));
        assertEquals(Arrays.asList("Drabelor", "Kuzey Spor"), tabs);
        ViewPager pager = heatmap.findViewById(R.id.activity_heatmap_viewpager);
        for (TextView tab : views(heatmap.findViewById(R.id.activity_heatmap_slidingtab), TextView.class)) {
            if (tab.getText().toString().equals("Kuzey Spor")) tab.performClick();
        }
        assertEquals(1, pager.getCurrentItem());

        List<String> pages = new ArrayList<>();
        for (WebView page : views(pager, WebView.class)) pages.add(shadowOf(page).getLastLoadedUrl());
        // Both pages share this address, with competition season 7 and match 7001, and differ only
        // in the team value at the end.
        String widget = server.baseAddress() + "v2/widget?widget=heatmap&competitionSeasonId=7&matchId=7001&team=";
        assertEquals(Arrays.asList(widget + "home", widget + "away"), pages);
    }
}
