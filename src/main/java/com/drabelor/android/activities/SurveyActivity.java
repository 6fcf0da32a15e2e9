/*
 * Builds the same custom toolbar header as the standings screen, with the survey title and a black
 * back icon. It then fills a list with StandingsAdapter, using the row list from
 * DrabelorApp.competitionResponseMap looked up by the int extra "title". The row list is passed to
 * the adapter as it is, and this screen handles no configuration changes.
 */
package com.drabelor.android.activities;

import android.content.Context;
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

import java.util.List;

public class SurveyActivity extends AnalyticsEnabledActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.survey);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.custom_header, null);

        TextView title = (TextView) headerView.findViewById(R.id.header_title);
        final ImageButton backPress = (ImageButton) headerView.findViewById(R.id.header_icon_left);
        // Uses the black back icon, where the standings screen uses the default one.
        backPress.setBackground(ContextCompat.getDrawable(this, R.drawable.back_button_black));

        title.setText(getString(R.string.title_survey));

        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The header is installed only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(headerView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().show();
        }

        // Reuses the list view id from the standings layout.
        ListView listView = (ListView) findViewById(R.id.puan_tablosu_list);

        Bundle bundle = getIntent().getExtras();
        // Precondition: the launching intent must carry extras, and "title" must be a key present
        // in competitionResponseMap. getInt returns 0 when it is absent.
        int mainTitle = bundle.getInt("title");

        List<StandingRows> standingRowsList = DrabelorApp.competitionResponseMap.get(mainTitle).standingRowsList;

        StandingsAdapter standingsAdapter = new StandingsAdapter(this, standingRowsList);

        listView.setAdapter(standingsAdapter);

    }

}
