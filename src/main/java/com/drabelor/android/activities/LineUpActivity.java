/*
 * Shows one team's line-up for a match using data already cached app-wide. onCreate reads the
 * match id from the intent, looks up the cached MatchResponse and DrabelorApp.selectedMatch, and
 * builds a mixed row list for LineUpAdapter: an optional row holding the whole response, the
 * sorted starters, a subs header string, and the sorted substitutes. The side is picked by
 * checking the home team name, and that choice is kept in both selected and gsSide. Tapping a
 * player row, while the adapter still reports the gsSide team, fetches that player's stats and
 * opens PlayerDetailActivity.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.adapters.LineUpAdapter;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.asynctasks.response.PlayerStatsListResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.Player;
import com.drabelor.android.model.PlayerPosition;
import com.drabelor.android.utility.GSHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineUpActivity extends AnalyticsEnabledActivity {
    private ListView listView;
    /**
     * Side codes passed to LineUpAdapter and compared with the value returned by its
     * getSelectedTeam.
     */
    private static final int HOME = 1;
    private static final int AWAY = 2;
    /**
     * Starts as the side chosen in onCreate, then is overwritten from the adapter on every click.
     */
    private int selected;
    /**
     * Fixed copy of the side chosen in onCreate, so a click can tell whether the adapter has moved
     * away from it.
     */
    private int gsSide;
    private Activity activity;
    /**
     * Read from the intent and later turned into season ids by GSHelpers.getCompetitionSeasonIds
     * for the stats request.
     */
    private String teamType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_detail_more);
        setToolbar(R.string.title_line_up);

        activity = this;
        listView = (ListView) findViewById(R.id.match_detail_more_list_view);
        Intent intent = getIntent();

        int matchId = intent.getIntExtra("matchId", 0);
        teamType = intent.getStringExtra("teamType");

        // If nothing is cached under this id, or no match is selected, the guard below skips
        // everything and the list view gets no adapter.
        final MatchResponse matchResponse = DrabelorApp.matchResponseMap.get(matchId);
        final Match selectedMatch = DrabelorApp.selectedMatch;

        if(selectedMatch != null && matchResponse != null) {

            // contains is a case-sensitive substring test: a home team name containing the string
            // picks HOME, and any other name picks AWAY.
            if(selectedMatch.getHomeTeam().getName().contains("Drabelor")) {
                selected = HOME;
            } else {
                selected = AWAY;
            }
            gsSide = selected;

            final ArrayList<Object> adapterList = new ArrayList<>();

            // The whole response becomes the first row only when match detail exists and both
            // sides have at least one starter.
            if(matchResponse.getMatchDetail() != null && !matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions().isEmpty() && !matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions().isEmpty()) {
                adapterList.add(matchResponse);
            }

            // Row count example: 11 starters and 7 subs give 11 + 1 header + 7 = 19 rows, or 20 if
            // the response row was added above.
            if(selected == HOME) {
                if(matchResponse.getMatchDetail() != null) {
                    final ArrayList <PlayerPosition> starters = matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions();
                    ArrayList <PlayerPosition> subs= matchResponse.getMatchDetail().getHomeTeamDetails().getSubstitutePlayerPositions();

                    // Collections.sort needs PlayerPosition to be Comparable and sorts in place,
                    // so these lists inside the cached response are reordered too.
                    Collections.sort(starters);
                    Collections.sort(subs);

                    adapterList.addAll(starters);
                    // This header string is not a PlayerPosition, so the click handler ignores
                    // taps on it.
                    adapterList.add(getResources().getString(R.string.header_subs));
                    adapterList.addAll(subs);
                }
            } else {
                if(matchResponse.getMatchDetail() != null) {
                    ArrayList <PlayerPosition> starters = matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions();
                    ArrayList <PlayerPosition> subs= matchResponse.getMatchDetail().getAwayTeamDetails().getSubstitutePlayerPositions();

                    Collections.sort(starters);
                    Collections.sort(subs);

                    adapterList.addAll(starters);
                    adapterList.add(getResources().getString(R.string.header_subs));
                    adapterList.addAll(subs);
                }
            }
            // The adapter and the click handler share this same adapterList, so a click position
            // maps straight to its row because the list view has no header views.
            final LineUpAdapter lineUpAdapter = new LineUpAdapter(adapterList, this, selectedMatch, matchResponse, selected);
            if(listView != null) {
                listView.setAdapter(lineUpAdapter);
            }
            if(listView != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter's current side is read again on every click before the
                        // comparison below.
                        selected = lineUpAdapter.getSelectedTeam();
                        // Player details are only available for Drabelor's own line-up
                        if(selected == gsSide) {
                            // Taps on the response row or the subs header are dropped here.
                            if(adapterList.get(position) instanceof PlayerPosition){
                                final PlayerPosition playerPosition = (PlayerPosition) adapterList.get(position);
                                List<Integer> seasonIds = GSHelpers.getCompetitionSeasonIds(teamType);
                                DrabelorAPI.playerStatsList(playerPosition.getPlayerId(), seasonIds, new BaseAsyncTaskHandler() {
                                    @Override
                                    public void callBack(BaseResponse baseResponse) {
                                        // The response is cached under the player id before the
                                        // player lookup, so the stats are stored even when no
                                        // screen opens.
                                        DrabelorApp.playerStatsMap.put(playerPosition.getPlayerId(), (PlayerStatsListResponse) baseResponse);
                                        // A player id that is not in playerMap still gets its
                                        // stats cached, but no detail screen opens.
                                        Player selectedPlayer = DrabelorApp.playerMap.get(playerPosition.getPlayerId());
                                        if(( selectedPlayer != null)) {
                                            // Every profile field is copied into extras one by
                                            // one; photo is read directly from the field and not
                                            // through a getter.
                                            Intent selectedPlayerIntent = new Intent(activity, PlayerDetailActivity.class);
                                            selectedPlayerIntent.putExtra("playerId", selectedPlayer.getId());
                                            selectedPlayerIntent.putExtra("firstName", selectedPlayer.getDisplayFirstName());
                                            selectedPlayerIntent.putExtra("lastName", selectedPlayer.getDisplayLastName());
                                            selectedPlayerIntent.putExtra("jerseyNum", selectedPlayer.getJerseyNum());
                                            selectedPlayerIntent.putExtra("country", selectedPlayer.getLocalizedCountry());
                                            selectedPlayerIntent.putExtra("birthDate", selectedPlayer.getBirthDate());
                                            selectedPlayerIntent.putExtra("weight", selectedPlayer.getWeight());
                                            selectedPlayerIntent.putExtra("height", selectedPlayer.getHeight());
                                            selectedPlayerIntent.putExtra("field", selectedPlayer.getLocalizedPosition());
                                            selectedPlayerIntent.putExtra("photo", selectedPlayer.photo);
                                            selectedPlayerIntent.putExtra("facebook", selectedPlayer.getFacebook());
                                            selectedPlayerIntent.putExtra("twitter", selectedPlayer.getTwitter());
                                            selectedPlayerIntent.putExtra("youtube", selectedPlayer.getYoutube());
                                            selectedPlayerIntent.putExtra("instagram",selectedPlayer.getInstagram());

                                            startActivity(selectedPlayerIntent);
                                        }
                                    }
                                }, activity);
                            }
                        }
                    }
                });
            }
        }
    }
}
