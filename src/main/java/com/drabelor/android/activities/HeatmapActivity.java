/*
 * Shows the heatmaps for one match in a tabbed pager. The match and team details come from the
 * launching intent and are packed into a HeatmapModel, which feeds the pager adapter. The tab
 * strip is styled, then bound to the pager.
 */
package com.drabelor.android.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.drabelor.android.R;
import com.drabelor.android.adapters.HeatmapViewPagerAdapter;
import com.drabelor.android.model.HeatmapModel;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.PagerSlidingTabStrip;

public class HeatmapActivity extends AnalyticsEnabledActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heatmap);
        setToolbar(getResources().getString(R.string.match_heatmap));
        Intent intent = getIntent();
        String homeTeam = intent.getStringExtra("homeTeam");
        String awayTeam = intent.getStringExtra("awayTeam");
        // A missing id extra becomes 0 and is passed on as "0".
        Integer matchId = intent.getIntExtra("matchId",0);
        Integer competitionSeasonId = intent.getIntExtra("competitionSeasonId",0);

        // The numeric ids are turned into strings for the model.
        HeatmapModel heatmapModel = new HeatmapModel(homeTeam,awayTeam,matchId.toString(),competitionSeasonId.toString());

        ViewPager pager = (ViewPager) findViewById(R.id.activity_heatmap_viewpager);
        if(pager!=null) {
            pager.setAdapter(new HeatmapViewPagerAdapter(getSupportFragmentManager(),heatmapModel));
        }

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.activity_heatmap_slidingtab);
        tabs.setTextColorResource(R.color.gs_red);
        tabs.setTextSize(GSHelpers.spToPx(this,15.0F));
        tabs.setTypeface(GSHelpers.textRegularFont, Typeface.NORMAL);
        // Binding happens last, after the text colour, size and typeface are set on the tabs.
        tabs.setViewPager(pager);

    }
}
