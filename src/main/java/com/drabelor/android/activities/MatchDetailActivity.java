/*
 * Shows the detail screen for one match, built from the cached MatchResponse and
 * DrabelorApp.selectedMatch. A custom header in the action bar holds a back button and a reminder
 * button. The list rows are the match, then the response if both line-ups exist, the event list, a
 * heatmap item, and a news section. MatchDetailAdapter draws the mixed list, and the click handler
 * opens NewsDetailActivity only for News rows, converting list positions back to adapterList
 * indexes. The reminder button sends a calendar insert intent for a two-hour event starting at the
 * match time.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.adapters.MatchDetailAdapter;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.model.HeatmapListItem;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.News.News;
import com.drabelor.android.utility.GSHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class MatchDetailActivity extends AnalyticsEnabledActivity {
    private Activity activity;
    /**
     * Stays null when the response has no news list; the news section is skipped in that case.
     */
    private List<News> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then installed as the action bar's custom view below.
        View headerView = inflater.inflate(R.layout.custom_header, null);
        TextView titleTextView = (TextView) headerView.findViewById(R.id.header_title);
        final ImageButton backPress = (ImageButton) headerView.findViewById(R.id.header_icon_left);
        final ImageButton alert = (ImageButton) headerView.findViewById(R.id.header_icon_right);
        // The right icon is turned into a reminder button and the left one into a back button.
        alert.setVisibility(View.VISIBLE);
        backPress.setBackground(ContextCompat.getDrawable(this, R.drawable.back_button));
        alert.setBackground(ContextCompat.getDrawable(this, R.drawable.reminder_icon_white));

        titleTextView.setText(getResources().getString(R.string.title_match_detail));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(headerView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().show();
        }
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchDetailActivity.this.onBackPressed();
            }
        });

        final Intent intent = getIntent();
        // A missing extra gives 0. The response and its match detail are used without null checks
        // below, so this screen expects both to be cached under the id.
        final int matchId = intent.getIntExtra("matchId", 0);
        int competitionSeasonId = intent.getIntExtra("competitionSeasonId", 0);
        String teamType = intent.getStringExtra("teamType");
        final MatchResponse matchResponse = DrabelorApp.matchResponseMap.get(matchId);
        final Match selectedMatch = DrabelorApp.selectedMatch;

        final ListView listView = (ListView) findViewById(R.id.listMatchDetail);
        // These empty views are added before setAdapter. The header shifts every list position up
        // by one, which the click handler takes away again.
        listView.addFooterView(new View(this), null, true);
        listView.addHeaderView(new View(this), null, true);

        if(matchResponse.getNewsList() != null){
            newsList = matchResponse.getNewsList();
        }

        final ArrayList<Object> adapterList = new ArrayList<>();
        // The selected match is always the first row.
        adapterList.add(selectedMatch);
        if(!matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions().isEmpty() && !matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions().isEmpty()) {
            adapterList.add(matchResponse);
        }

        // The whole event list is added as one row, and only when it has at least one event.
        if(!matchResponse.getMatchDetail().getEventList().isEmpty())
                adapterList.add(matchResponse.getMatchDetail().getEventList());
        Log.d("COMP", competitionSeasonId+"");
        // Any season id other than 12, including the default 0, gets a heatmap row.
        if(competitionSeasonId != 12) {
            adapterList.add(new HeatmapListItem());
        }
        // Example: with both line-ups, events, a season other than 12 and two news items, the rows
        // are match, response, events, heatmap, separator and two news, 7 in all.
        if(newsList != null && !newsList.isEmpty()){
            adapterList.add(getResources().getString(R.string.separator_news));
            adapterList.addAll(newsList);
        }

        MatchDetailAdapter adapter = new MatchDetailAdapter(adapterList, this, selectedMatch, matchResponse, competitionSeasonId, teamType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position includes the empty header view
                int index = position - listView.getHeaderViewsCount();
                // The bounds check drops the header (index -1) and the footer (index equal to the
                // list size).
                if(index >= 0 && index < adapterList.size() && adapterList.get(index) instanceof News) {
                    News news = (News) adapterList.get(index);

                    Intent dashboardItemIntent = new Intent(activity, NewsDetailActivity.class);
                    String displayDatetime = GSHelpers.getDateTR(news.getDisplayDatetime());
                    dashboardItemIntent.putExtra("date", displayDatetime);
                    dashboardItemIntent.putExtra("title", news.getTitle());
                    dashboardItemIntent.putExtra("content", news.getHtmlContent());
                    dashboardItemIntent.putExtra("newsId", news.getId());
                    // Only the first news file supplies the thumbnail, MIME type and URL, so the
                    // News must have at least one file.
                    dashboardItemIntent.putExtra("thumbnail", news.getNewsFiles().get(0).getVideoThumbnailUrl());
                    dashboardItemIntent.putExtra("mime", news.getNewsFiles().get(0).getMimeType());
                    dashboardItemIntent.putExtra("url", news.getNewsFiles().get(0).getUrl());
                    dashboardItemIntent.putExtra("from", "dashboard");
                    // The three related-news extras come from the news list in the login response,
                    // not from this match's list.
                    dashboardItemIntent.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1, news));
                    dashboardItemIntent.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2, news));
                    dashboardItemIntent.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3, news));

                    MatchDetailActivity.this.startActivity(dashboardItemIntent);
                }
            }
        });
        alert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // ACTION_INSERT with the event item type opens a calendar app with the event
                // prefilled: the title is "Home - Away", the location is the venue and the
                // description is the round type.
                Intent calIntent = new Intent(Intent.ACTION_INSERT);
                calIntent.setType("vnd.android.cursor.item/event");
                calIntent.putExtra("title", selectedMatch.getHomeTeam().getName() + " - " + selectedMatch.getAwayTeam().getName());
                calIntent.putExtra("eventLocation", selectedMatch.getVenueName());
                calIntent.putExtra("description", selectedMatch.getRoundType());

                // The start time is treated as epoch milliseconds, and the end is two hours later;
                // for example, 18:00 gives 20:00.
                Calendar startTime = new GregorianCalendar();
                startTime.setTimeInMillis(selectedMatch.getStartDatetime());
                Calendar endTime = new GregorianCalendar();
                endTime.setTimeInMillis(startTime.getTimeInMillis());
                endTime.add(Calendar.HOUR, 2);
                calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis());
                calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());
                startActivity(calIntent);
            }
        });
        // Applies the app font to the views under the list view.
        GSHelpers.setFontAllView(listView);

    }
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Istanbul Basaksehir");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow's id, android.R.id.home, triggers a back press, and the call then still
        // passes to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
