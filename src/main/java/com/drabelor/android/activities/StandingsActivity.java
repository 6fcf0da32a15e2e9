/*
 * Shows the standings table for one competition, taken from the cached
 * DrabelorApp.competitionResponseMap and selected by the int extra "key". A custom header with a
 * back button and title replaces the toolbar content. On a configuration change the adapter is
 * told first, then the column headers switch: landscape shows goals for, goals against and average
 * and hides the info text, while portrait does the reverse.
 */
package com.drabelor.android.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.adapters.StandingsAdapter;
import com.drabelor.android.model.StandingRows;

import java.util.ArrayList;

public class StandingsActivity extends AnalyticsEnabledActivity {

    private TextView goalsForTitle;
    private TextView goalsAgainstTitle;
    private TextView averageTitle;
    private TextView info;

    /**
     * Stays null when the competition has no standing rows, which is why onConfigurationChanged
     * checks it.
     */
    private StandingsAdapter standingsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.standings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it becomes the action bar's custom view below.
        View headerView = inflater.inflate(R.layout.custom_header, null);

        TextView title = (TextView) headerView.findViewById(R.id.header_title);
        ImageButton rightIcon = (ImageButton) headerView.findViewById(R.id.header_icon_right);
        // INVISIBLE, unlike GONE, keeps the right icon's layout space in the header.
        rightIcon.setVisibility(View.INVISIBLE);
        final ImageButton backPress = (ImageButton) headerView.findViewById(R.id.header_icon_left);
        backPress.setBackground(ContextCompat.getDrawable(this, R.drawable.back_button));

        title.setText(getString(R.string.title_standings));

        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getSupportActionBar can return null, and then the custom header is not installed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(headerView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().show();
        }

        goalsForTitle = (TextView) findViewById(R.id.standings_attigi_gol);
        goalsAgainstTitle = (TextView) findViewById(R.id.standings_yedigi_gol);
        averageTitle = (TextView) findViewById(R.id.standings_averaj);
        info = (TextView) findViewById(R.id.standings_info);

        ListView listView = (ListView) findViewById(R.id.puan_tablosu_list);

        Bundle bundle = getIntent().getExtras();
        bundle.getInt("title");
        // Precondition: the launching intent must carry extras, and "key" must name an entry in
        // competitionResponseMap. getInt returns 0 if the key is absent.
        int competition = bundle.getInt("key");

        ArrayList<StandingRows> standingRowsList = DrabelorApp.competitionResponseMap.get(competition).standingRowsList;
        // With a null row list no adapter is set and the list stays empty.
        if (standingRowsList != null) {
            standingsAdapter = new StandingsAdapter(this, standingRowsList);
            listView.setAdapter(standingsAdapter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (standingsAdapter != null) {
            standingsAdapter.layoutChanged(newConfig);
        }
        // Any orientation other than landscape takes the portrait branch.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            goalsForTitle.setVisibility(View.VISIBLE);
            goalsAgainstTitle.setVisibility(View.VISIBLE);
            averageTitle.setVisibility(View.VISIBLE);
            info.setVisibility(View.GONE);
        } else {
            goalsForTitle.setVisibility(View.GONE);
            goalsAgainstTitle.setVisibility(View.GONE);
            averageTitle.setVisibility(View.GONE);
            info.setVisibility(View.VISIBLE);
        }
    }
}
