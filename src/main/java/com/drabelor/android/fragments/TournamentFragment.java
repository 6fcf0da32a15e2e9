/*
 * Shows one competition as a list of rows: the match to display, the standings table, a
 * win/draw/loss summary, then news. The rows are built from static caches in DrabelorApp, looked
 * up by key, which is either a menu string-resource id or a competition season id. onCreateView
 * resolves key and competitionSeasonId from the arguments, and setup fills tournamentItemList,
 * which both the adapter and the click handler index. While the page is resumed, a broadcast
 * receiver can switch key to another team's league, fetch that season if it is not cached, and
 * swap in a rebuilt adapter.
 */
package com.drabelor.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.MatchDetailActivity;
import com.drabelor.android.activities.StandingsActivity;
import com.drabelor.android.adapters.TournamentAdapter;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.CompetitionSeasonResponse;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.model.Adapter.Statistics;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.StandingRows;
import com.drabelor.android.model.Standings;
import com.drabelor.android.utility.Const;
import com.drabelor.android.utility.GSHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TournamentFragment extends AnalyticsEnabledFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ModifyTournament modifyTournament;
    /**
     * Rows in display order; list position p maps to index p - 1 because of the empty header view.
     */
    private List<Object> tournamentItemList;
    private TournamentAdapter tournamentAdapter;
    private String titleString;
    private int competitionSeasonId;
    private String teamType;
    /**
     * A string resource id, or -1 when the caller passed a ready titleString instead.
     */
    private int title;
    /**
     * Lookup key into competitionSeasonMap and competitionResponseMap; ModifyTournament may later
     * reassign it to a league menu resource id.
     */
    private int key;
    private ListView listView;
    private SwipeRefreshLayout swipeLayout;
    private int teamId;
    /**
     * News for the current key, reassigned on every setup call and possibly null if the cached
     * response holds no list.
     */
    private List<News> newsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUserVisibleHint repeats this request whenever the page becomes visible again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        teamType = bundle.getString("teamType");
        title = bundle.getInt("title", -1);
        key = bundle.getInt("tournamentType", -1);
        teamId = bundle.getInt("teamId");
        // With title -1 the titleString argument is used as is; otherwise the text comes from the
        // title resource.
        titleString = (title == -1) ? bundle.getString("titleString") : getResources().getString(title);

        // When tournamentType is given, the season id is read from the cached season for that key
        // instead of from the arguments.
        competitionSeasonId = (key == -1) ? bundle.getInt("competitionSeasonId", -1) : DrabelorApp.competitionSeasonMap.get(key).getId();
        // Example: no tournamentType and competitionSeasonId 42 gives key 42, so setup searches
        // both maps by season id.
        key = (key == -1) ? competitionSeasonId : key;

        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        setTitle(actionBar, titleString);
        hideRightIcon(actionBar);

        final View rootView = inflater.inflate(R.layout.tournament, container, false);
        listView = (ListView) rootView.findViewById(R.id.tournament_list);
        // setup builds the rows before the adapter is attached below, so the list is filled on
        // first display.
        tournamentAdapter = setup();
        // Empty footer and header views pad the list; the header shifts every data row down by one
        // position.
        listView.addFooterView(new View(getActivity()), null, true);
        listView.addHeaderView(new View(getActivity()), null, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                onItemClicked(position);

            }
        });
        listView.setAdapter(tournamentAdapter);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.gs_red),
                ContextCompat.getColor(getActivity(), R.color.gs_yellow));
        // Applies the app fonts to the list view.
        GSHelpers.setFontAllView(listView);

        return rootView;
    }

    private void onItemClicked(int position) {
        // position 0 is the empty header view
        if (position > 0) {
            // Only Standings and Match rows react; the separator string, statistics and news rows
            // fall through with no action.
            if (tournamentItemList.get(position - 1) instanceof Standings) {
                Intent intent = new Intent(getActivity(), StandingsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("titleString", titleString);
                // Both title forms and the key are passed on so the standings screen gets the same
                // identity this page resolved.
                intent.putExtra("key", key);
                startActivity(intent);
            } else if (tournamentItemList.get(position - 1) instanceof Match) {
                final Match current = (Match) tournamentItemList.get(position - 1);
                final int matchId = current.getId();
                // The match details are requested by id, and the tapped match is carried into the
                // callback so its result can be cached under the same id.
                DrabelorAPI.match(String.valueOf(matchId), new BaseAsyncTaskHandler() {
                    @Override
                    public void callBack(BaseResponse response) {
                        onMatchResponse(response, current);
                    }
                }, getActivity());
            }
        }

    }

    private void onMatchResponse(BaseResponse response, Match current) {
        // Nothing happens once the page has left its activity, for example when the activity was
        // destroyed while the match was loading. A failed request never gets here: BaseAsyncTask
        // shows its no-connection dialog instead.
        if (response.exception == null && getActivity() != null) {
            MatchResponse matchResponse = (MatchResponse) response;
            // The response is cached before the emptiness check, so a response with no content is
            // stored as well.
            DrabelorApp.matchResponseMap.put(current.getId(), matchResponse);
            // Counts as empty only when there is no news, no event and no home starter position;
            // any one of them being non-empty is enough to open the detail screen.
            boolean empty = matchResponse.getNewsList().isEmpty()
                    && matchResponse.getMatchDetail().getEventList().isEmpty()
                    && matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions().isEmpty();
            if (!empty) {
                // Stored statically before the activity starts, next to the extras below.
                DrabelorApp.selectedMatch = current;
                Intent selectedMatchIntent = new Intent(getActivity(), MatchDetailActivity.class);
                selectedMatchIntent.putExtra("matchId", current.getId());
                selectedMatchIntent.putExtra("currentTeamType", teamType);
                selectedMatchIntent.putExtra("competitionSeasonId", competitionSeasonId);
                // This extra is always the literal football team type, while currentTeamType
                // carries this page's own team type.
                selectedMatchIntent.putExtra("teamType", "GSFootballMenTeam");
                startActivity(selectedMatchIntent);
            } else
                GSHelpers.showInfoDialog(getActivity(), getActivity().getResources().getString(R.string.error_match_detail_not_available));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        setTitle(actionBar, titleString);
        showRightIcon(actionBar);
        super.onResume();

        // A fresh receiver is registered on each resume, and onPause unregisters that same
        // instance, so registrations stay paired.
        modifyTournament = new ModifyTournament();
        getActivity().registerReceiver(modifyTournament, new IntentFilter(Const.modifyTeam));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(modifyTournament);
    }

    @Override
    public void onRefresh() {
        // No data is reloaded here; the spinner is simply cleared 5000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 5000);
    }

    /**
     * The rows are built in a fixed order that the adapter receives as is: display match,
     * standings table, Drabelor win/draw/loss statistics, a news separator string, then the
     * news items. If there is no login response, the list stays empty.
     */
    private TournamentAdapter setup() {
        // A new list is created on each call, and the click handler reads whichever list the
        // latest call built.
        tournamentItemList = new ArrayList<>();
        if (DrabelorApp.loginResponse != null) {

            if (DrabelorApp.competitionSeasonMap.containsKey(key)) {
                ArrayList<Match> sortedMatchList = DrabelorApp.competitionSeasonMap.get(key).getMatches();
                // Sorts the cached match list in place by Match's natural order, and the display
                // match is then chosen from that sorted list.
                Collections.sort(sortedMatchList);
                Match match = GSHelpers.getDisplayMatch(sortedMatchList);
                if (match != null)
                    tournamentItemList.add(match);
            }
            // Reset first so that, when no competition response is cached for key, no news rows
            // are added.
            newsList = new ArrayList<>();
            if (DrabelorApp.competitionResponseMap.containsKey(key)) {
                List<StandingRows> standingRowsList = DrabelorApp.competitionResponseMap.get(key).standingRowsList;
                newsList = DrabelorApp.competitionResponseMap.get(key).newsList;
                if (standingRowsList != null && !standingRowsList.isEmpty()) {
                    // Sorts the cached standing rows in place, so the Standings row and the
                    // statistics loop both see the sorted order.
                    Collections.sort(standingRowsList);
                    Standings standings = new Standings(standingRowsList);
                    tournamentItemList.add(standings);
                    // This stays 0/0/0 when no row has the exact team name "Drabelor".
                    Statistics statistics = new Statistics(0, 0, 0);
                    // Only the first row whose team name matches is used, because the loop breaks
                    // on it.
                    for (int m = 0; m < standingRowsList.size(); m++) {
                        if (standingRowsList.get(m).getTeam().getName().equals("Drabelor")) {
                            statistics = new Statistics(standingRowsList.get(m).totalWon,
                                    standingRowsList.get(m).totalDrawn,
                                    standingRowsList.get(m).totalLost);
                            break;
                        }
                    }
                    // The statistics row is added only together with a non-empty standings table.
                    tournamentItemList.add(statistics);
                }
            }
            if (newsList != null && !newsList.isEmpty()) {
                // The separator is itself a String row placed directly before the news items.
                tournamentItemList.add(getActivity().getResources().getString(R.string.separator_news));
                tournamentItemList.addAll(newsList);
            }
        }

        // The adapter is given this same list object that the click handler indexes.
        tournamentAdapter = new TournamentAdapter(getActivity(), tournamentItemList);
        return tournamentAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The activity can be null when the hint arrives before the fragment is attached, hence
        // the check.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reacts to team-change broadcasts by switching key to that team's league and rebuilding the
     * list on this handler's thread.
     */
    public class ModifyTournament extends BroadcastReceiver {
        private final Handler handler;

        public ModifyTournament() {
            // Created in onResume, so the Handler is bound to the main thread's looper, and the
            // posted work below touches views from there.
            handler = new Handler();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both fields are overwritten before the action and type are checked, so they change
            // even for intents that are then ignored.
            teamType = intent.getExtras().getString("teamType");
            teamId = intent.getExtras().getInt("teamId");
            if (teamType != null && !teamType.isEmpty() && intent.getAction().equalsIgnoreCase(Const.modifyTeam)) {
                handler.post(new Runnable() {
                    public void run() {

                        // Enum.valueOf throws IllegalArgumentException for a team type string that
                        // matches no constant.
                        switch (GSHelpers.TeamType.valueOf(teamType)) {
                            case GSFootballMenTeam:
                                // The key becomes the league's menu resource id, which must also
                                // be present in competitionSeasonMap for the season id lookup
                                // below.
                                key = R.string.left_menu_title_super_league_soccer_men;
                                if (!DrabelorApp.competitionResponseMap.containsKey(key)) {
                                    String endpointParameter = String.valueOf(DrabelorApp.competitionSeasonMap.get(key).getId());
                                    // Fetched only when not cached; on success the response is
                                    // stored under key and the list is rebuilt, and on failure the
                                    // old adapter stays.
                                    DrabelorAPI.competitionSeason(endpointParameter, new BaseAsyncTaskHandler() {
                                        @Override
                                        public void callBack(BaseResponse response) {
                                            if (response.exception == null) {
                                                DrabelorApp.competitionResponseMap.put(key, (CompetitionSeasonResponse) response);
                                                TournamentAdapter newTournamentAdapter = setup();
                                                listView.setAdapter(newTournamentAdapter);
                                            }
                                        }
                                    }, getActivity());
                                } else {
                                    // Already cached, so the list is rebuilt at once without a
                                    // request.
                                    TournamentAdapter newTournamentAdapter = setup();
                                    listView.setAdapter(newTournamentAdapter);
                                }
                                break;
                            // Same fetch-or-rebuild flow, keyed by the men's basketball league.
                            case GSBasketballMenTeam:
                                key = R.string.left_menu_title_league_basket_men;
                                if (!DrabelorApp.competitionResponseMap.containsKey(key)) {
                                    String endpointParameter = String.valueOf(DrabelorApp.competitionSeasonMap.get(key).getId());
                                    DrabelorAPI.competitionSeason(endpointParameter, new BaseAsyncTaskHandler() {
                                        @Override
                                        public void callBack(BaseResponse response) {
                                            if (response.exception == null) {
                                                DrabelorApp.competitionResponseMap.put(key, (CompetitionSeasonResponse) response);
                                                TournamentAdapter newTournamentAdapter = setup();
                                                listView.setAdapter(newTournamentAdapter);
                                            }
                                        }
                                    }, getActivity());
                                } else {
                                    TournamentAdapter newTournamentAdapter = setup();
                                    listView.setAdapter(newTournamentAdapter);
                                }
                                break;
                            // Same flow again, keyed by the women's basketball league.
                            case GSBasketballWomenTeam:
                                key = R.string.left_menu_title_league_basket_women;
                                if (!DrabelorApp.competitionResponseMap.containsKey(key)) {
                                    String endpointParameter = String.valueOf(DrabelorApp.competitionSeasonMap.get(key).getId());
                                    DrabelorAPI.competitionSeason(endpointParameter, new BaseAsyncTaskHandler() {
                                        @Override
                                        public void callBack(BaseResponse response) {
                                            if (response.exception == null) {
                                                DrabelorApp.competitionResponseMap.put(key, (CompetitionSeasonResponse) response);
                                                TournamentAdapter newTournamentAdapter = setup();
                                                listView.setAdapter(newTournamentAdapter);
                                            }
                                        }
                                    }, getActivity());
                                } else {
                                    TournamentAdapter newTournamentAdapter = setup();
                                    listView.setAdapter(newTournamentAdapter);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }
}
